/*
 * Runs one context action on a holder's current item. Codes 0, 1 and 2 copy its title, video URL
 * or page URL, and any other code opens the page URL in a tab and closes this screen.
 */
package app.videohistory.ui;

import com.ixnotro.browser.MainActivity;

import app.license.AppUtil;
import app.license.MenuAction;
import app.search2.SessionInfo;

public final class ViewHolderActions implements MenuAction {

    public final int action;
    public final VideoViewHolder holder;

    public ViewHolderActions(VideoViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void perform() {
        switch (action) {
            case 0:
                AppUtil.copyToClipboard(holder.item.title);
                return;
            case 1:
                AppUtil.copyToClipboard(holder.item.videoUrl);
                return;
            case 2:
                AppUtil.copyToClipboard(holder.item.mainFrameUrl);
                return;
            default:
                MainActivity.instance.showTab(new SessionInfo(holder.item.mainFrameUrl));
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name it pops
                // every back stack entry.
                MainActivity.instance.getSupportFragmentManager().popBackStack(null, 1);
                return;
        }
    }
}
