/*
 * Handles the browser page's toolbar and button clicks, with `mode` choosing one of eight actions
 * or, for any other value, forwarding to the owner's own click listener. All state lives on the
 * owning `WebFragment`: its web view, page client, home panel, web container, navigation bar and
 * child fragment manager. Some modes build UI and hand work on: the page menu posts deferred work
 * to the main and global queues, the search mode adds a `SearchFragment` that reports back through
 * `ActionCallback` mode 0, and the video button goes through `ItemConsumer` when several videos
 * were found.
 */
package app.browser.web;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.MainAlertCell;
import com.ixnotro.browser.R;
import com.ixnotro.browser.web.WebNaviBar;

import java.util.ArrayList;

import app.browser.ui.AlertCellClickListener;
import app.browser.ui.BackKeyListener;
import app.browser.ui.DeferredTask;
import app.browser.ui.TaskRunnable;
import app.browser.ui.ToolbarController;
import app.browser.ui.ViewUtils;
import app.concurrent.QueueBase;
import app.license.AgentMenu;
import app.player.PlayerWindowManager;
import app.player.VideoItem;
import app.search.SearchFragment;
import app.useragent.UaCallbackHandler;

public final class ActionClick implements View.OnClickListener
{
	public final int mode;
	public final WebFragment owner;

	public ActionClick( WebFragment owner, int mode )
	{
        this.mode = mode;
        this.owner = owner;
	}

	@Override
	public final void onClick( View view )
	{
        switch ( mode )
        {
            case 0:
            {
                // Mode 0 builds the page menu as a full-screen overlay inflated into the
                // activity's content root, not as a dialog. Menu choices reach the owner through
                // an `ActionCallback` in mode 1, which passes the chosen `MenuItem` to the owner's
                // menu handler.
                WebFragment owner = this.owner;

                ToolbarController toolbar = new ToolbarController();
                ActionCallback callback = new ActionCallback(owner, 1);

                toolbar.currentTab = owner;

                AppCompatActivity activity = MainActivity.instance;

                LayoutInflater inflater = LayoutInflater.from(activity);

                // The inflate call uses `contentRoot` only for layout parameters (`attachToRoot`
                // is false). The view is attached later, once its cells are filled in.
                ViewGroup contentRoot = (ViewGroup) activity.findViewById(android.R.id.content);

                View menuView = inflater.inflate(R.layout.dialog_web_menu, contentRoot, false);
                toolbar.contentView = menuView;

                final View homePanel = toolbar.currentTab.homePanel;
                // A missing home panel counts the same as a visible one, so the page-only check
                // below applies whenever there is no home panel.
                final boolean homeVisible =
                    homePanel == null || homePanel.getVisibility() == View.VISIBLE;

                for (int index = 0; index < toolbar.toolButtons.length; index++)
                {
                    // Each cell's view id is looked up by name at run time, so the layout must
                    // define one id per entry of `toolButtons`. `findViewById` returns null for a
                    // missing id, and the cast and field access that follow would then fail.
                    int cellId = menuView.getResources().getIdentifier(
                        ViewUtils.joinIndex(index, "button"),
                        "id",
                        menuView.getContext().getPackageName());

                    final MainAlertCell cell = (MainAlertCell) menuView.findViewById(cellId);
                    MenuItem item = toolbar.toolButtons[index];

                    cell.iconView.setImageResource(item.iconRes);
                    cell.titleView.setText(item.label);

                    // Items built with `enabled` left at true are switched off while the home
                    // panel shows. `MenuItem` sets `enabled` to false for some side items (101,
                    // 102, 104, 106), so those stay clickable on the home screen.
                    if ( homeVisible && item.enabled )
                    {
                        cell.setCanClick(false);
                    }
                    else
                    {
                        cell.setCanClick(true);

                        String pageUrl = toolbar.currentTab.getCurrentUrl();

                        // Only the type 0 item posts this background task, and only when it has an
                        // alternate label and icon and a page URL is loaded. The task receives the
                        // URL, the item and the cell.
                        if (pageUrl != null && item.type == 0 && item.altLabel != null && item.altIconRes != 0) {
                            QueueBase.globalQueue.post(new TaskRunnable(pageUrl, 0, item, cell));
                        }
                    }

                    cell.setOnClickListener(new AlertCellClickListener(toolbar, cell, callback, item));
                }

                View menuContainer = toolbar.contentView.findViewById(R.id.menuContainer);

                View background = toolbar.contentView.findViewById(R.id.background);

                // Both layers start fully transparent and are attached before the deferred task
                // runs, so the overlay is already in the view tree when that task receives the
                // menu container, the clicked view and the background.
                background.setAlpha(0.0F);
                menuContainer.setAlpha(0.0F);
                contentRoot.addView(toolbar.contentView);

                // A view only receives key events while it has focus. Without these two calls the
                // back-key listener would never fire for the overlay.
                toolbar.contentView.setFocusableInTouchMode(true);

                toolbar.contentView.requestFocus();

                toolbar.contentView.setOnKeyListener(new BackKeyListener(toolbar));

                QueueBase.mainQueue.post
                (
                    new DeferredTask
                        (
                            1,
							toolbar,
                            menuContainer,
                            view,
                            background
                        )
                );

                break;
            }

            case 1:
            {
                // Mode 1 switches to the home screen. Stopping the page and injecting the script
                // pauses every `video` and `audio` element, first in the top document and then in
                // each iframe.
                if ( owner.webView != null )
                {
                    owner.webView.stopLoading();
                    owner.webView.evaluateJavascript(String.join("\n",
                        "(function() {",
                        "    function pauseMedia(doc) {",
                        "      try {",
                        "        var videos = doc.querySelectorAll('video');",
                        "        var audios = doc.querySelectorAll('audio');",
                        "        for (var i = 0; i < videos.length; i++) { videos[i].pause(); }",
                        "        for (var i = 0; i < audios.length; i++) { audios[i].pause(); }",
                        "      } catch(e) {}",
                        "    }",
                        "    pauseMedia(document);",
                        "    var iframes = document.querySelectorAll('iframe');",
                        "    for (var i = 0; i < iframes.length; i++) {",
                        "      try {",
                        "        pauseMedia(iframes[i].contentWindow.document);",
                        "      } catch(e) {",
                        "        // 跨域 iframe 无法访问\"",
                        "      }",
                        "    }",
                        "})();",
                        ""), null);
                }
                // The web view is hidden, not destroyed, so mode 7 can show the same page again
                // later.
                owner.webContainer.setVisibility(View.GONE);
                owner.homePanel.setVisibility(View.VISIBLE);
                owner.updateToolbarState();
                break;
            }

            case 2:
            {
                    // 如果列表只有一个，直接播放；如果有多个，弹出菜单让用户选
                    WebNaviBar webNaviBar = owner.naviBar;

                    if ( webNaviBar != null )
                    {
                        // The navigation bar's list holds the videos found on the page. An empty
                        // or null list does nothing.
                        ArrayList items = webNaviBar.items;

                        if
                        (
                            items != null
                            && !items.isEmpty()
                        )
                        {
                            // 如果只有1个，直接播
                            if ( items.size() == 1 )
                            {
                                VideoItem videoItem =
                                    (VideoItem) ( items.get
                                    (
                                        0
                                    ) );

                                // The full list is passed along with the chosen item, even when it
                                // holds a single video.
                                PlayerWindowManager.INSTANCE.show
                                (
                                    videoItem,
                                    items
                                );
                            }
                            // 如果有多个，用弹窗让用户选择
                            else
                            {

                                AgentMenu agentMenu = new AgentMenu();

                                agentMenu.noTint = true;

                                agentMenu.addText(-1, "嗅探到多个视频");

                                // `ItemConsumer` adds one menu entry per video below the header
                                // text, and the menu is shown above the button that was tapped.
                                items.forEach
                                (
                                    new ItemConsumer(agentMenu, items)
                                );

                                agentMenu.showAboveView(view);
                            }

                        }
                    }
                break;
            }
            case 3:
            {
                if ( owner.webView != null )
                {

                    // Mode 3 acts as one refresh/stop button: it stops a page that is still
                    // loading and otherwise reloads. With no page client the flag cannot be read,
                    // so the button reloads.
                    if ( owner.webViewClient != null && owner.webViewClient.pageLoading )
                    {
                        owner.webView.stopLoading();
                    }
                    else
                    {
                        owner.webView.reload();
                    }
                }
                break;
            }
            case 4:
            {
                owner.showMenu(view);
                break;
            }
            case 5:
            {
                WebFragment owner = this.owner;

                // Mode 5 opens the search page, prefilled with the current URL, over the web
                // content in `pContainer`. The same mode 0 `ActionCallback` serves as both the URL
                // loader and the wrapped result callback. It removes this fragment and loads the
                // chosen URL, or loads nothing when that URL is null.
                SearchFragment searchFragment = new SearchFragment();

                searchFragment.keyword = owner.getCurrentUrl();

				ActionCallback callback = new ActionCallback(owner, 0);

				searchFragment.callback = new UaCallbackHandler(callback, 3);
				searchFragment.urlLoader = callback;

                final FragmentTransaction transaction =
                    owner.getChildFragmentManager().beginTransaction();

                transaction.add
                (
                    R.id.pContainer,
                    searchFragment
                );

                transaction.commit();

                break;
            }
            case 6:
            {
                owner.goBack();
                break;
            }
            case 7:
            {
                // 如果正在加载，取消加载
                if ( owner.webViewClient != null && owner.webViewClient.pageLoading && owner.webView != null )
                {
                    owner.webView.stopLoading();
                }
                // 如果没有加载，执行前进
                else
                {
                    // 如果当前是首页模式，且有最近访问的网页内容，返回网页视图
                    if (owner.webContainer.getVisibility() == View.GONE
                        && owner.webView != null
                        && owner.webView.getUrl() != null)
                    {
                        owner.webContainer.setVisibility(View.VISIBLE);
                        owner.homePanel.setVisibility(View.GONE);
                        owner.updateVideoContainerPosition();
                    }
                    else if (owner.webView != null && owner.webView.canGoForward())
                    {
                        owner.webView.goForward();
                    }
                }
                // The toolbar is refreshed on every path through mode 7, including when nothing
                // changed.
                owner.updateToolbarState();
                break;
            }
            default:
            {
                // Any other mode forwards the click to owner.clickListener, if one is set.
                View.OnClickListener listener = owner.clickListener;
                if (listener != null)
                {
                    listener.onClick(view);
                }
                break;
            }
        }
    }
}
