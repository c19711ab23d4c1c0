/*
 * Holds one menu button's label, icon and optional alternate label and icon, all chosen by its
 * numeric `type` in the constructor. Types 0 to 12 are page actions and 101 to 106 are side items.
 * Any other type, including 5, gets a null label and icon 0. The mutable fields can be changed
 * after construction, for example `checked` by the bookmark task and `enabled` as read by the page
 * menu.
 */
package app.browser.web;

import com.ixnotro.browser.R;

/**
 * 菜单项数据类
 */
public final class MenuItem
{
    public final int iconRes;
    public final String label;
    public final int type;
    /**
     * The alternate text and icon are set only for toggle-style types (0, 1, 12, 105, and an icon
     * only for 11). Other types leave them null and 0.
     */
    public String altLabel;
    public int altIconRes;
    public boolean checked;
    /**
     * The page menu turns off items with `enabled` still true while the home panel is showing.
     * Only 101, 102, 104 and 106 clear it.
     */
    public boolean enabled = true;

    public MenuItem(int type)
    {
        this.type = type;

        switch (type)
        {
            case 0:
                label = "添加到收藏";
                altLabel = "取消收藏";
                iconRes = R.drawable.toolbar_home_like;
                altIconRes = R.drawable.toolbar_home_like_remove;
                break;
            case 1:
                label = "添加到首页";
                altLabel = "从首页移除";
                iconRes = R.drawable.toolbar_home_add;
                altIconRes = R.drawable.toolbar_home_add;
                break;
            case 2:
                label = "分享";
                iconRes = R.drawable.toolbar_share;
                break;
            case 3:
                label = "系统浏览器打开";
                iconRes = R.drawable.toolbar_system_browser;
                break;
            case 4:
                label = "看图模式";
                iconRes = R.drawable.toolbar_picture_mode;
                break;
            // `default` sits in the middle of the cases, but each case ends in `break`, so its
            // position changes nothing. Both final fields are set on every path.
            default:
                label = null;
                iconRes = 0;
                break;
            case 6:
                label = "保存离线网页";
                iconRes = R.drawable.toolbar_offline_page;
                break;
            case 7:
                label = "截长图";
                iconRes = R.drawable.toolbar_long_page;
                break;
            case 8:
                label = "复制URL";
                iconRes = R.drawable.toolbar_copy_url;
                break;
            case 9:
                label = "保存为PDF";
                iconRes = R.drawable.toolbar_pdf;
                break;
            case 10:
                label = "添加到黑名单";
                iconRes = R.drawable.toolbar_block_remove;
                break;
            case 11:
                label = "广告拦截";
                iconRes = R.drawable.side_setting_adblock;
                altIconRes = R.drawable.toolbar_block_add;
                break;
            case 12:
                label = "请求桌面网站";
                altLabel = "请求移动网站";
                iconRes = R.drawable.toolbar_pc_setting;
                altIconRes = R.drawable.setting_safe;
                break;
            case 101:
                label = "收藏/历史";
                iconRes = R.drawable.side_bookmark;
                enabled = false;
                break;
            case 102:
                label = "下载管理";
                iconRes = R.drawable.side_download;
                enabled = false;
                break;
            case 103:
                label = "工具箱";
                iconRes = R.drawable.side_tool;
                break;
            case 104:
                label = "多窗口";
                iconRes = R.drawable.home_cell_multi_window;
                enabled = false;
                break;
            case 105:
                label = "刷新";
                altLabel = "停止";
                iconRes = R.drawable.side_refresh;
                altIconRes = R.drawable.toolbar_close;
                break;
            case 106:
                label = "设置";
                iconRes = R.drawable.setting_side_setting;
                enabled = false;
                break;
        }
    }
}
