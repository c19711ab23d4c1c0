/*
 * On long press, shows a small menu above the pressed view. Its single entry runs
 * MenuActionCallback type 0, which turns on video display in the web view.
 */
package app.browser.web;

import android.view.View;

import com.ixnotro.browser.R;

import app.license.AgentMenu;

public final class ToolbarLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        AgentMenu menu = new AgentMenu();
        menu.addText(-1, "调整小窗位置");
        menu.addItem("移动到页面右下角", R.drawable.ic_gnav_home, 0, new MenuActionCallback(0));
        menu.showAboveView(view);
        return true;
    }
}
