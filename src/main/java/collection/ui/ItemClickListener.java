/*
 * One click listener shared by many unrelated screens: the mode picks a branch and target is cast
 * to the type that branch expects, so a listener built with a mismatched pair fails with a
 * ClassCastException on click. Branches cover playing collection and history videos, opening
 * history urls and files, file list selection and navigation, the player's loop mode, saving a
 * captured bitmap to the gallery, settings, launcher icons, search engines, user agents, menus and
 * clearing a text field.
 */
package collection.ui;

import app.browser.ui.TaskRunnable;
import app.browser.web.ActionCallback;
import app.browser.web.WebFragment;
import app.collection.MultiActionListener;
import app.collection.db.HomeCollectionItem;
import app.concurrent.QueueBase;
import app.download.ui.CompletedListFragment;
import app.download.ui.FileDetailFragment;
import app.download.ui.FileListAdapter;
import app.download.ui.FileViewHolder;
import app.history.FileSession;
import app.history.HistoryItem;
import history.ui.HistoryItemViewHolder;
import app.home.collection.CollectionViewHolder;
import app.license.AgentMenu;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.ColorPalette;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.player.PlayerWindowManager;
import app.player.VideoItem;
import app.search2.SessionInfo;
import app.searchengine.SearchEngineEntity;
import app.settings.AppIcon;
import app.settings.BaseSettingsFragment;
import app.settings.IconViewHolder;
import app.settings.SettingItemViewHolder;
import app.list.ItemHolder;
import app.useragent.UaEditFragment;
import app.useragent.UaViewHolder;
import app.useragent.UserAgentEvent;
import app.useragent.db.UserAgentItem;
import app.videohistory.db.VideoHistoryItem;
import app.videohistory.ui.FragmentLoadingCallback;
import app.videohistory.ui.VideoHistoryFragment;
import app.videohistory.ui.VideoViewHolder;
import searchengine.SearchEngineEditFragment;
import searchengine.SearchEngineViewHolder;
import videocollection.VideoCollectionItem;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.internal.CheckableImageButton;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.player.NormalControlView;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;
import com.ixnotro.browser.tool.view.UITextField;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Holds only its two final fields, so one instance can stay attached to a view across clicks;
 * holder targets are read for their currently bound item at click time.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public ItemClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Only the file-list branch uses this, for the media item that starts playing.
        VideoItem found = null;
        Object target = this.target;
        switch (mode) {
            case 0: {
                ItemViewHolder holder = (ItemViewHolder) target;
                holder.getClass();
                ArrayList list = new ArrayList();
                VideoItem current = null;
                CollectionFragment fragment = holder.adapter.fragment;
                ArrayList items;
                // Uses the same list the adapter shows, so the playlist order matches the rows on
                // screen.
                if (fragment.filteredItems != null) {
                    items = fragment.filteredItems;
                } else {
                    items = fragment.allItems;
                }

                // Each stored item becomes a player item with the same page, frame and user agent.
                Iterator iterator = items.iterator();

                while (iterator.hasNext()) {
                    VideoCollectionItem collectionItem = (VideoCollectionItem) iterator.next();
                    VideoItem videoItem = new VideoItem(collectionItem.videoUrl);
                    videoItem.title = collectionItem.title;
                    videoItem.userAgent = collectionItem.userAgent;
                    videoItem.iFrameUrl = collectionItem.iFrameUrl;
                    videoItem.mainFrameUrl = collectionItem.mainFrameUrl;
                    list.add(videoItem);
                    // Matched by reference: the tapped row's entry is found only if it is the same
                    // object held in the list. With entries a, b and c and b tapped, the player
                    // gets b with the playlist [a, b, c].
                    if (collectionItem == holder.item) {
                        current = videoItem;
                    }
                }

                PlayerWindowManager manager;
                if (current != null) {
                    manager = PlayerWindowManager.INSTANCE;
                    manager.show(current, (List) list);
                } else {
                    // The tapped entry is not in the shown list, so it plays alone with a null
                    // playlist.
                    current = new VideoItem(holder.item.videoUrl);
                    current.title = holder.item.title;
                    current.userAgent = holder.item.userAgent;
                    current.iFrameUrl = holder.item.iFrameUrl;
                    current.mainFrameUrl = holder.item.mainFrameUrl;
                    manager = PlayerWindowManager.INSTANCE;
                    manager.show(current, (List) null);
                }
                return;
            }

            case 1: {
                VideoHistoryFragment fragment = (VideoHistoryFragment) target;
                fragment.getClass();
                AgentMenu menu = new AgentMenu();
                String title = "删除所有记录";
                // Same delete-all menu as the collection toolbar, but its action is a
                // FragmentLoadingCallback on the video history fragment.
                menu.addItem(title, 2131231190, 2, new FragmentLoadingCallback(fragment));
                menu.showAboveView(v);
                return;
            }

            case 2: {
                VideoViewHolder holder1 = (VideoViewHolder) target;
                holder1.getClass();
                ArrayList list = new ArrayList();
                ArrayList videoCollection;
                VideoHistoryFragment fragment = holder1.adapter.fragment;
                // Mirrors mode 0 for video history entries, again preferring the filtered list and
                // matching the tapped entry by reference.
                if (fragment.filteredItems != null) {
                    videoCollection = fragment.filteredItems;
                } else {
                    videoCollection = fragment.allItems;
                }

                Iterator iterator = videoCollection.iterator();
                VideoItem videoItem = null;
                while (iterator.hasNext()) {
                    VideoHistoryItem next = (VideoHistoryItem) iterator.next();
                    VideoItem videoItem2 = new VideoItem(next.videoUrl);
                    videoItem2.title = next.title;
                    videoItem2.userAgent = next.userAgent;
                    videoItem2.iFrameUrl = next.iFrameUrl;
                    videoItem2.mainFrameUrl = next.mainFrameUrl;
                    list.add(videoItem2);
                    if (next == holder1.item) {
                        videoItem = videoItem2;
                    }
                }
                // Unlike mode 0, this fallback passes a one-item playlist instead of null.
                if (videoItem != null) {
                    PlayerWindowManager.INSTANCE.show(videoItem, list);
                } else {
                    VideoItem playerItem = new VideoItem(holder1.item.videoUrl);
                    playerItem.title = holder1.item.title;
                    playerItem.userAgent = holder1.item.userAgent;
                    playerItem.iFrameUrl = holder1.item.iFrameUrl;
                    playerItem.mainFrameUrl = holder1.item.mainFrameUrl;
                    ArrayList<VideoItem> videoItems = new ArrayList<VideoItem>(1);
                    Objects.requireNonNull(playerItem);
                    videoItems.add(playerItem);
                    PlayerWindowManager.INSTANCE.show(playerItem, videoItems);
                }
                return;
            }

            case 3: {
                HistoryItem historyItem = ((HistoryItemViewHolder) target).entry;
                // A null entry or null url opens no tab, but the fragment is popped either way.
                if (historyItem != null) {
                    String url = historyItem.url;
                    if (url != null) {
                        MainActivity.instance.showTab(new SessionInfo(url));
                    }
                }
                MainActivity.instance.popFragment();
                return;
            }

            case 4: {
                offline.files.FileViewHolder holder = (offline.files.FileViewHolder) target;
                holder.getClass();
                MainActivity activity = MainActivity.instance;
                // Opens the holder's file in a tab through a FileSession, then leaves the file
                // screen.
                activity.showTab(new FileSession(holder.file));
                MainActivity.instance.popFragment();
                return;
            }

            case 5: {
                FileViewHolder fileViewHolder = (FileViewHolder) target;
                FileListAdapter adapter = fileViewHolder.adapter;
                CompletedListFragment browser = adapter.fragment;
                // In select mode a tap toggles membership in selectedFiles instead of opening the
                // file, and the action icon and tint switch between the black unselected and blue
                // selected look.
                if (browser.selectMode) {
                    // contains and remove rely on File.equals, which compares paths.
                    if (browser.selectedFiles.contains(fileViewHolder.file)) {
                        browser.selectedFiles.remove(fileViewHolder.file);
                        fileViewHolder.actionView.setImageResource(2131230889);
                        fileViewHolder.actionView.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
                    } else {
                        browser.selectedFiles.add(fileViewHolder.file);
                        fileViewHolder.actionView.setImageResource(2131230890);
                        fileViewHolder.actionView.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
                    }

                    // Rebinds this row and refreshes the toolbar so it reflects the new selection.
                    adapter.notifyItemChanged(fileViewHolder.getBindingAdapterPosition());
                    browser.updateToolbar();
                } else if (fileViewHolder.file.isDirectory()) {
                    // A directory opens in a new list fragment for that folder, with its back
                    // button shown, replacing the current screen.
                    CompletedListFragment child = new CompletedListFragment(fileViewHolder.file, true);
                    child.showBackButton = true;
                    MainActivity.instance.replaceFragment(child);
                } else if (fileViewHolder.file.isFile()) {
                    if (AppUtil.isMediaFile(fileViewHolder.file)) {
                        ArrayList mediaItems = new ArrayList();
                        // Only media files in allFiles become playlist entries. The
                        // tapped file is matched by reference.
                        Iterator iterator = browser.allFiles.iterator();

                        while (iterator.hasNext()) {
                            File file = (File) iterator.next();
                            if (!file.isFile() || !AppUtil.isMediaFile(file)) {
                                continue;
                            }
                            VideoItem item = new VideoItem(file.getAbsolutePath());
                            mediaItems.add(item);
                            if (fileViewHolder.file == file) {
                                found = item;
                            }
                        }

                        // If the tapped file was not found in allFiles by reference, it is put
                        // first. With allFiles holding a text file and media files b and c,
                        // tapping c plays c with the playlist [b, c].
                        if (found == null) {
                            found = new VideoItem(fileViewHolder.file.getAbsolutePath());
                            mediaItems.add(0, found);
                        }

                        PlayerWindowManager.INSTANCE.show(found, mediaItems);
                    } else if (AppUtil.isTextFile(fileViewHolder.file)) {
                        FileDetailFragment detail = new FileDetailFragment(fileViewHolder.file);
                        MainActivity.instance.replaceFragment(detail);
                    } else {
                        AppUtil.shareFile(fileViewHolder.file);
                    }
                } else {
                    AppUtil.shareFile(fileViewHolder.file);
                }
                return;
            }

            case 6: {
                // Mode 6 opens the item's url in the current tab. Nothing happens when the adapter
                // owner has no callback.
                CollectionViewHolder holder3 = (CollectionViewHolder) target;
                ActionCallback actionCallback = holder3.adapter.collectionView.dataSource;

                if (actionCallback != null) {
                    HomeCollectionItem collectionItem = holder3.item;
                    WebFragment webFragment = actionCallback.owner;

                    // getClass() throws if owner is null, so a callback without an owner fails
                    // here before any page loads.
                    webFragment.getClass();
                    webFragment.loadPage(new SessionInfo(collectionItem.url));
                }
                return;
            }

            case 7: {
                int defaultLoopMode = NormalControlView.DEFAULT_LOOP_MODE;
                NormalControlView normalControlView = (NormalControlView) target;
                normalControlView.showControls();
                // cycles the loop mode 0 -> 1 -> 2 -> 0
                int loopMode = normalControlView.loopMode;
                // Any value other than 0, 1 or 2 is left unchanged but is still written back
                // below.
                if (loopMode != 0) {
                    if (loopMode != 1) {
                        if (loopMode == 2) {
                            normalControlView.setLoopMode(0);
                        }
                    } else {
                        normalControlView.setLoopMode(2);
                    }
                } else {
                    normalControlView.setLoopMode(1);
                }

                // The resulting mode is persisted under the player_loopMode key.
                PrefsStore.instance.putInt2(normalControlView.loopMode, "player_loopMode");
                return;
            }

            case 8: {
                Bitmap bitmap = (Bitmap) target;
                boolean saved = false;
                // A null bitmap saves nothing and shows no toast.
                if (bitmap != null) {
                    // The millisecond timestamp keeps captures apart, giving names of the form
                    // web_capture_<millis>.jpg.
                    String fileName = "web_capture_" + System.currentTimeMillis() + ".jpg";
                    // API 29 and later write through MediaStore with a relative path; older
                    // versions write directly into the public Pictures folder.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        values.put("_display_name", fileName);
                        // The name always ends in .jpg, so this chain falls through to image/jpeg,
                        // matching the JPEG compression below.
                        if (fileName.toLowerCase().endsWith("png")) {
                            values.put("mime_type", "image/png");
                        } else if (fileName.toLowerCase().endsWith("gif")) {
                            values.put("mime_type", "image/gif");
                        } else if (fileName.toLowerCase().endsWith("webp")) {
                            values.put("mime_type", "image/webp");
                        } else {
                            values.put("mime_type", "image/jpeg");
                        }

                        // Places the image in a fixed subfolder of Pictures, the same folder the
                        // older path writes to.
                        values.put("relative_path", Environment.DIRECTORY_PICTURES + "/亚瑟浏览器");
                        ContentResolver contentResolver = YSApplication.instance.getContentResolver();
                        Uri imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                        try {
                            OutputStream stream = YSApplication.instance.getContentResolver().openOutputStream(imageUri);
                            // Quality 100 is the highest JPEG setting.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.close();
                            saved = true;
                        } catch (IOException e) {
                            // A failed write removes the just-inserted MediaStore row so no empty
                            // entry stays in the gallery.
                            contentResolver.delete(imageUri, null, null);
                            Log.e("SaveImageUtil", "捕获异常: " + e.getMessage(), e);
                        }

                        if (saved) {
                            String[] paths = new String[1];
                            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                            // Builds the scan path from the same subfolder and file name used for
                            // the MediaStore row.
                            paths[0] = file + "/亚瑟浏览器/" + fileName;
                            // No completion callback is passed, so the scan result is not awaited.
                            MediaScannerConnection.scanFile(YSApplication.instance, paths, null, null);
                        }
                    } else {
                        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File folder = new File(file, "亚瑟浏览器");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        File outputFile = new File(folder, fileName);
                        // saved starts true here and is reset only if writing throws, so the scan
                        // and toast follow only a completed write.
                        saved = true;

                        try {
                            OutputStream outputStream = new FileOutputStream(outputFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            saved = false;
                            Log.e("SaveImageUtil", "捕获异常: " + e.getMessage(), e);
                        }

                        if (saved) {
                            MediaScannerConnection.scanFile(YSApplication.instance, new String[]{outputFile.getAbsolutePath()}, null, null);
                        }
                    }
                }

                if (saved) {
                    // The toast appears only when either branch reports a successful write.
                    AppUtil.showWarningToast("已保存到相册");
                }
                return;
            }

            case 9:
                // MaterialDatePicker's header toggle (a merged library listener the app never
                // builds); its public part is toggling the clicked CheckableImageButton.
                MaterialDatePicker picker = (MaterialDatePicker) target;
                ((CheckableImageButton) v).toggle();
                return;

            case 10:
                ((BaseSettingsFragment) target).onFooterClick();
                return;

            case 11: {
                SettingItemViewHolder holder4 = (SettingItemViewHolder) target;
                ResultCallback callback = holder4.item.onClick;
                // A setting item without an onClick callback ignores the tap; otherwise the
                // callback receives the holder.
                if (callback != null) {
                    callback.onResult(holder4);
                }
                return;
            }

            case 12: {
                IconViewHolder holder5 = (IconViewHolder) target;
                holder5.getClass();

                // Every alias in the fragment's icon list is visited, including ones already
                // disabled.
                PackageManager manager = YSApplication.instance.getPackageManager();
                Iterator iterator = holder5.adapter.fragment.icons.iterator();

                // disable every launcher alias, then enable the chosen one
                while (iterator.hasNext()) {
                    // Flag 2 is COMPONENT_ENABLED_STATE_DISABLED and the last argument 1 is
                    // DONT_KILL_APP, so the running app is not killed while aliases change.
                    manager.setComponentEnabledSetting(new ComponentName(YSApplication.instance, ((AppIcon) iterator.next()).alias), 2, 1);
                }

                // Because this runs after the loop, the chosen alias ends enabled even if icons
                // also holds it; 1 is COMPONENT_ENABLED_STATE_ENABLED.
                manager.setComponentEnabledSetting(new ComponentName(YSApplication.instance, holder5.icon.alias), 1, 1);
                return;
            }

            case 13: {
                ItemHolder holder6 = (ItemHolder) target;
                // Read at click time so the delete action refers to this row's current adapter
                // position.
                int position = holder6.getBindingAdapterPosition();
                AgentMenu menu = new AgentMenu();
                menu.addText(-1, holder6.item.title);
                menu.addItem("删除", 2131231190, 2, new MultiActionListener(holder6, position, 8));
                // The menu opens at the coordinates the holder recorded for the last touch.
                menu.showAtPosition(v, holder6.touchX, holder6.touchY);
                return;
            }

            case 14: {
                SearchEngineEditFragment editFragment = (SearchEngineEditFragment) target;
                String name = editFragment.nameField.getText();
                String url = editFragment.urlField.getText();
                // Both the name and the url must be non-empty; otherwise an info toast reports
                // missing data and nothing is saved.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                    // The fragment and both values go to a TaskRunnable in mode 11 on the global
                    // queue.
                    TaskRunnable updateTask = new TaskRunnable(editFragment, name, url, 11);
                    QueueBase.globalQueue.post(updateTask);
                } else {
                    AppUtil.showInfoToast("缺少必要信息");
                }
                return;
            }

            case 15: {
                SearchEngineViewHolder holder2 = (SearchEngineViewHolder) target;
                holder2.getClass();
                // Sets the database singleton's current engine and persists its id under
                // currentSearchEngineId.
                SearchEngineEntity entity = SearchEngineDatabase.getInstance().currentEngine = holder2.item;
                PrefsStore.instance.putInt2(entity.id, "currentSearchEngineId");
                // The whole list is refreshed rather than a single row, since both the old and the
                // new current rows change.
                holder2.adapter.notifyDataSetChanged();
                return;
            }

            case 16: {
                UaEditFragment uaEditFragment = (UaEditFragment) target;
                String nameAgent = uaEditFragment.nameField.getText();
                String nameField = uaEditFragment.uaField.getText();
                // Same rule as mode 14: name and agent string must both be non-empty before a mode
                // 12 TaskRunnable is posted.
                if (!TextUtils.isEmpty(nameAgent) && !TextUtils.isEmpty(nameField)) {
                    TaskRunnable updateTask = new TaskRunnable(uaEditFragment, nameAgent, nameField, 12);
                    QueueBase.globalQueue.post(updateTask);
                } else {
                    AppUtil.showInfoToast("缺少必要信息");
                }
                return;
            }

            case 17: {
                UaViewHolder uaViewHolder = (UaViewHolder) target;
                uaViewHolder.getClass();
                UADatabase database = UADatabase.getInstance();
                UserAgentItem userAgent = database.currentUserAgent = uaViewHolder.entry;
                // The id is persisted under currentUserAgentEngineId, and a UserAgentEvent goes
                // out on the default EventBus for its subscribers.
                PrefsStore.instance.putInt2(userAgent.id, "currentUserAgentEngineId");
                org.greenrobot.eventbus.EventBus.getDefault().post(new UserAgentEvent());
                // The toast asks the user to reload the page by hand.
                AppUtil.showInfoToast("UA切换成功,请手动刷新网页");
                uaViewHolder.adapter.notifyDataSetChanged();
                return;
            }

            // Runs the target directly, so any CancelCallback can act as a plain click handler.
            case 18:
                ((CancelCallback) target).run();
                return;

            case 19: {
                app.license.ItemViewHolder holder7 = (app.license.ItemViewHolder) target;
                // Performs the item's action before dismissing the popup that owns it.
                holder7.boundItem.action.perform();
                holder7.adapter.menu.popupWindow.dismiss();
                return;
            }

            // Every mode above 19, and any negative one, clears the text field's input.
            default:
                ((UITextField) target).editText.setText("");
                return;
        }
    }
}
