/*
 * Turns a long press into a context menu for whichever row, tab button or web view this listener
 * was built for, with id selecting the cast applied to target. Each branch builds an AgentMenu
 * with a title line, then items that each carry an action object. An action object is built from
 * the holder, or the item or link, plus a small code naming the operation. The menu is shown at
 * touch coordinates the holder recorded earlier. Most branches return true even when they show
 * nothing, which consumes the press. Case 9 and the web view branch return false when no menu
 * appears.
 */
package app.browser.ui;

import app.download.ui.FileItemMenuAction;
import app.download.ui.FileListAdapter;
import app.download.ui.GroupMenuActions;
import app.download.ui.GroupMoveAction;
import app.download.ui.TaskViewHolder;
import app.collection.ActionCallback;
import app.collection.BooleanActionTask;
import app.collection.CollectionEditTask;
import app.collection.GroupMenuListener;
import app.collection.GroupViewHolder;
import app.collection.HomeShortcutTask;
import app.collection.MultiActionListener;
import app.collection.WebItemHolder;
import app.collection.db.HomeCollectionItem;
import app.browser.web.BrowserWebView;
import app.home.collection.CollectionItemTask;
import app.home.collection.CollectionViewHolder;
import app.license.AgentMenu;
import app.license.AppUtil;
import app.useragent.UaCallbackHandler;
import app.useragent.UaViewHolder;
import app.videohistory.ui.ItemRemoveAction;
import app.videohistory.ui.VideoViewHolder;
import app.videohistory.ui.ViewHolderActions;
import app.mivavex.db.CollectionEntry;
import collection.ui.DeleteCallback;
import collection.ui.ItemMenuAction;
import collection.ui.ItemViewHolder;
import history.ui.HistoryItemAction;
import history.ui.HistoryItemClickAction;
import history.ui.HistoryItemViewHolder;
import offline.files.FileAction;
import offline.files.FileViewHolder;
import searchengine.SearchEngineViewHolder;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ixnotro.browser.MainActivity;

public final class LongPressListener implements View.OnLongClickListener {
    /**
     * Its type must agree with id, such as a MainActivity for 0 or a VideoViewHolder for 2.
     * Otherwise onLongClick throws ClassCastException.
     */
    public final Object target;
    public final int id;

    public LongPressListener(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Read only by case 9 and the web view branch. The other branches return a constant.
        boolean handled = false;
        Object obj = this.target;
        switch (this.id) {
            case 0:
                ((MainActivity) obj).addTab(null, false, true, true);
                return true;
            case 1: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) obj;
                // The position is captured when the menu opens and passed to the delete callback.
                // It can be RecyclerView.NO_POSITION if the row is detached.
                int position = itemViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, itemViewHolder.item.title);
                // The ItemMenuAction code selects the operation, 0 to 4 in menu order. Delete
                // entries pass 2 as the third argument where the other items pass 0.
                menu.addItem("重命名", 2131231187, 0, new ItemMenuAction(itemViewHolder, 0));
                menu.addItem("拷贝标题", 2131231169, 0, new ItemMenuAction(itemViewHolder, 1));
                menu.addItem("拷贝视频链接", 2131231169, 0, new ItemMenuAction(itemViewHolder, 2));
                menu.addSeparator();
                menu.addItem("拷贝网站链接", 2131231169, 0, new ItemMenuAction(itemViewHolder, 3));
                menu.addItem("打开网站", 2131231169, 0, new ItemMenuAction(itemViewHolder, 4));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new DeleteCallback(itemViewHolder, position));
                // Coordinates come from the holder's own recorded touch, so the menu appears where
                // the finger went down.
                menu.showAtPosition(view, itemViewHolder.touchX, itemViewHolder.touchY);
                return true;
            }
            case 2: {
                VideoViewHolder videoViewHolder = (VideoViewHolder) obj;
                int position = videoViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, videoViewHolder.item.title);
                menu.addItem("拷贝标题", 2131231169, 0, new ViewHolderActions(videoViewHolder, 0));
                menu.addItem("拷贝视频链接", 2131231169, 0, new ViewHolderActions(videoViewHolder, 1));
                menu.addSeparator();
                menu.addItem("拷贝网站链接", 2131231169, 0, new ViewHolderActions(videoViewHolder, 2));
                menu.addItem("打开网站", 2131231169, 0, new ViewHolderActions(videoViewHolder, 3));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new ItemRemoveAction(videoViewHolder, position));
                menu.showAtPosition(view, videoViewHolder.touchX, videoViewHolder.touchY);
                return true;
            }
            case 3: {
                WebItemHolder webItemHolder = (WebItemHolder) obj;
                // In selection mode no menu is built, but the branch still returns true and so
                // swallows the press.
                if (!webItemHolder.fragment.selectionMode) {
                    webItemHolder.getBindingAdapterPosition();
                    AgentMenu menu = new AgentMenu();
                    CollectionEntry collectionEntry = webItemHolder.item;
                    menu.addText(-1, collectionEntry.title);
                    menu.addItem("编辑", 2131231187, 0, new CollectionEditTask(webItemHolder, collectionEntry, 0));
                    menu.addItem("拷贝链接", 2131231135, 0, new HomeShortcutTask(collectionEntry, 0));
                    menu.addItem("拷贝标题", 2131231173, 0, new HomeShortcutTask(collectionEntry, 1));
                    menu.addItem("后台窗口打开", 2131231177, 0, new HomeShortcutTask(collectionEntry, 2));
                    menu.addItem("添加到首页", 2131231169, 0, new HomeShortcutTask(collectionEntry, 3));
                    // Moving is delegated to ActionCallback with the holder alone, and no code is
                    // given.
                    menu.addItem("移动到...", 2131231175, 0, new ActionCallback(webItemHolder));
                    menu.addSeparator();
                    menu.addItem("删除", 2131231190, 2, new CollectionEditTask(webItemHolder, collectionEntry, 1));
                    menu.showAtPosition(view, webItemHolder.touchX, webItemHolder.touchY);
                }
                return true;
            }
            case 4: {
                GroupViewHolder groupViewHolder = (GroupViewHolder) obj;
                // Nothing happens while the group is selected or the fragment is selecting. The
                // group named 个人收藏 only gets an error toast instead of a menu.
                if (!groupViewHolder.selected && !groupViewHolder.fragment.selectionMode) {
                    if (TextUtils.equals(groupViewHolder.groupName, "个人收藏")) {
                        AppUtil.showErrorToast("默认分组不允许编辑");
                    } else {
                        int position = groupViewHolder.getBindingAdapterPosition();
                        AgentMenu menu = new AgentMenu();
                        menu.addText(-1, groupViewHolder.groupName);
                        menu.addItem("重命名", 2131231187, 0, new MultiActionListener(groupViewHolder, position, 0));
                        // One listener backs both move items, and BooleanActionTask's 0 or 1 picks
                        // up or down. Deleting uses a separate listener built with code 1.
                        GroupMenuListener groupMenuListener = new GroupMenuListener(groupViewHolder, 0);
                        menu.addItem("向上移动", 2131231164, 0, new BooleanActionTask(groupMenuListener, 0));
                        menu.addItem("向下移动", 2131231163, 0, new BooleanActionTask(groupMenuListener, 1));
                        menu.addSeparator();
                        menu.addItem("删除组", 2131231190, 2, new GroupMenuListener(groupViewHolder, 1));
                        // This menu is anchored on the holder's itemView, not on the view
                        // argument.
                        menu.showAtPosition(groupViewHolder.itemView, groupViewHolder.touchX, groupViewHolder.touchY);
                    }
                }
                return true;
            }
            case 5: {
                HistoryItemViewHolder historyItemViewHolder = (HistoryItemViewHolder) obj;
                int position = historyItemViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                // TextUtils.isEmpty treats null and "" alike, so an untitled entry shows its URL
                // as the title.
                menu.addText(-1, !TextUtils.isEmpty(historyItemViewHolder.entry.title) ? historyItemViewHolder.entry.title : historyItemViewHolder.entry.url);
                menu.addItem("拷贝链接", 2131231169, 0, new HistoryItemAction(historyItemViewHolder, 0));
                menu.addItem("拷贝标题", 2131231169, 0, new HistoryItemAction(historyItemViewHolder, 1));
                menu.addItem("后台窗口打开", 2131231169, 0, new HistoryItemAction(historyItemViewHolder, 2));
                menu.addItem("添加到首页", 2131231169, 0, new HistoryItemAction(historyItemViewHolder, 3));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new HistoryItemClickAction(historyItemViewHolder, position));
                menu.showAtPosition(view, historyItemViewHolder.touchX, historyItemViewHolder.touchY);
                return true;
            }
            case 6: {
                FileViewHolder fileViewHolder = (FileViewHolder) obj;
                int position = fileViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, fileViewHolder.file.getName());
                menu.addItem("后台窗口打开", 2131231169, 0, new FileAction(fileViewHolder, 0));
                menu.addItem("分享", 2131231185, 0, new FileAction(fileViewHolder, 1));
                menu.addSeparator();
                // The MultiActionListener code differs per branch (0, 1, 3, 9, 10), and each code
                // is paired with one holder type.
                menu.addItem("删除", 2131231190, 2, new MultiActionListener(fileViewHolder, position, 1));
                menu.showAtPosition(view, fileViewHolder.touchX, fileViewHolder.touchY);
                return true;
            }
            case 7: {
                TaskViewHolder taskViewHolder = (TaskViewHolder) obj;
                // While the fragment awaits a refresh, the press is consumed without a menu.
                // Otherwise the holder builds its own menu.
                if (!taskViewHolder.fragment.pendingRefresh) {
                    taskViewHolder.showMenu();
                }
                return true;
            }
            case 8: {
                app.download.ui.GroupViewHolder groupViewHolder = (app.download.ui.GroupViewHolder) obj;
                // This mirrors case 4 for download groups, and here the protected default group is
                // 我的下载.
                if (!groupViewHolder.selected && !groupViewHolder.adapter.pendingRefresh) {
                    if (TextUtils.equals(groupViewHolder.groupName, "我的下载")) {
                        AppUtil.showErrorToast("默认分组不允许编辑");
                    } else {
                        int position = groupViewHolder.getBindingAdapterPosition();
                        AgentMenu menu = new AgentMenu();
                        menu.addText(-1, groupViewHolder.groupName);
                        menu.addItem("重命名", 2131231187, 0, new MultiActionListener(groupViewHolder, position, 3));
                        // A single GroupMenuActions feeds both move items through GroupMoveAction
                        // 0 or 1. The delete item gets its own new instance.
                        GroupMenuActions groupMenuActions = new GroupMenuActions(groupViewHolder);
                        menu.addItem("向上移动", 2131231164, 0, new GroupMoveAction(groupMenuActions, 0));
                        menu.addItem("向下移动", 2131231163, 0, new GroupMoveAction(groupMenuActions, 1));
                        menu.addSeparator();
                        menu.addItem("删除组", 2131231190, 2, new GroupMenuActions(groupViewHolder));
                        menu.showAtPosition(groupViewHolder.itemView, groupViewHolder.touchX, groupViewHolder.touchY);
                    }
                }
                return true;
            }
            case 9: {
                app.download.ui.FileViewHolder fileViewHolder = (app.download.ui.FileViewHolder) obj;
                FileListAdapter fileListAdapter = fileViewHolder.adapter;
                // In select mode false is returned, so the press stays unconsumed.
                if (!fileListAdapter.fragment.selectMode) {
                    AgentMenu menu = new AgentMenu();
                    // The header shows the absolute path of the fragment's directory, not this
                    // row's name.
                    menu.addText(-1, fileListAdapter.fragment.directory.getAbsolutePath());
                    // FileItemMenuAction codes are not in display order. Share is 1, copy 3, move
                    // 2, rename 4, the two conversions 5 and 6, and delete 0.
                    menu.addItem("分享", 2131231186, 0, new FileItemMenuAction(fileViewHolder, 1));
                    menu.addItem("复制", 2131231173, 0, new FileItemMenuAction(fileViewHolder, 3));
                    menu.addItem("移动", 2131231173, 0, new FileItemMenuAction(fileViewHolder, 2));
                    menu.addItem("重命名", 2131231176, 0, new FileItemMenuAction(fileViewHolder, 4));
                    menu.addText(-1, "格式转换");
                    menu.addItem("转为mp4", 0, 0, new FileItemMenuAction(fileViewHolder, 5));
                    menu.addItem("转为mp3", 0, 0, new FileItemMenuAction(fileViewHolder, 6));
                    menu.addSeparator();
                    menu.addItem("删除", 2131231191, 2, new FileItemMenuAction(fileViewHolder, 0));
                    menu.showAtPosition(view, fileViewHolder.touchX, fileViewHolder.touchY);
                    handled = true;
                }
                return handled;
            }
            case 10: {
                CollectionViewHolder collectionViewHolder = (CollectionViewHolder) obj;
                int position = collectionViewHolder.getBindingAdapterPosition();
                HomeCollectionItem homeCollectionItem = collectionViewHolder.item;
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, homeCollectionItem.title);
                // Editing is routed through CallbackRouter code 10 with the item itself, not the
                // holder.
                menu.addItem("编辑", 2131231187, 0, new CallbackRouter(homeCollectionItem, 10));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new CollectionItemTask(collectionViewHolder, position));
                menu.showAtPosition(view, collectionViewHolder.touchX, collectionViewHolder.touchY);
                return true;
            }
            case 11: {
                SearchEngineViewHolder searchEngineViewHolder = (SearchEngineViewHolder) obj;
                int position = searchEngineViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, searchEngineViewHolder.item.title);
                // Code 28 is given to the same CallbackRouter, here with the holder.
                menu.addItem("编辑", 2131231187, 0, new CallbackRouter(searchEngineViewHolder, 28));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new MultiActionListener(searchEngineViewHolder, position, 9));
                menu.showAtPosition(view, searchEngineViewHolder.touchX, searchEngineViewHolder.touchY);
                return true;
            }
            case 12: {
                UaViewHolder uaViewHolder = (UaViewHolder) obj;
                int position = uaViewHolder.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, uaViewHolder.entry.title);
                menu.addItem("编辑", 2131231187, 0, new UaCallbackHandler(uaViewHolder, 1));
                menu.addSeparator();
                menu.addItem("删除", 2131231190, 2, new MultiActionListener(uaViewHolder, position, 10));
                // This holder records its touch point in downX and downY, not touchX and touchY.
                menu.showAtPosition(view, uaViewHolder.downX, uaViewHolder.downY);
                return true;
            }
            default: {
                BrowserWebView webView = (BrowserWebView) obj;
                // view must be a WebView. The hit test reports what lies under the press.
                WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                int type = hitTestResult.getType();
                String extra = hitTestResult.getExtra();
                // Type 7 is SRC_ANCHOR_TYPE, and the link menu appears only for a URL beginning
                // with "http". For example, a javascript: link falls through and returns false.
                if (type == 7 && extra != null && extra.startsWith("http")) {
                    AgentMenu menu = new AgentMenu();
                    menu.addText(-1, "视频：安卓版本暂不支持长按开启小窗播放，请点击左上角的小窗按钮开启小窗播放和下载");
                    menu.addText(50, "链接：" + extra);
                    // ScanAction codes 3 to 6 act on the link, and codes 7 and 8 act on an image.
                    menu.addItem("新窗口打开", 2131231169, 0, new ScanAction(extra, 3));
                    menu.addItem("后台窗口打开", 2131231169, 0, new ScanAction(extra, 4));
                    menu.addItem("系统浏览器打开", 2131231169, 0, new ScanAction(extra, 5));
                    menu.addItem("拷贝网页链接", 2131231169, 0, new ScanAction(extra, 6));
                    menu.showAtPosition(webView, webView.touchX, webView.touchY);
                    handled = true;
                } else if (type == 8) {
                    AgentMenu menu = new AgentMenu();
                    menu.addText(-1, "视频：安卓版本暂不支持长按开启小窗播放，请点击左上角的小窗按钮开启小窗播放和下载");
                    menu.addText(50, "图片：" + extra);
                    menu.addItem("保存到系统相册", 2131231169, 0, new ScanAction(extra, 7));
                    menu.addItem("拷贝图片链接", 2131231169, 0, new ScanAction(extra, 8));
                    menu.showAtPosition(webView, webView.touchX, webView.touchY);
                    handled = true;
                }
                return handled;
            }
        }
    }
}
