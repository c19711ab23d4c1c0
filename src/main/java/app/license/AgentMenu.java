/*
 * Builds a popup menu: callers append entries to items in display order with addItem, addSeparator
 * and addText, then call a show method. ensurePopup lazily inflates the popup and its RecyclerView
 * once. The MenuAdapter it creates reads items and noTint from this object on every bind. Both
 * show methods position the popup relative to the anchor's root view so that the popup's right
 * edge lands on the chosen point, using the width measured when the popup was first built.
 */
package app.license;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.MainActivity;

import java.util.ArrayList;

/**
 * 自定义菜单类，用于创建和管理弹出式菜单
 * 支持点项、分隔线和文本项的添加，并提供多种显示方式
 */
public final class AgentMenu {

    // 存储菜单项的列表，包含所有要显示的菜单元素
    public final ArrayList<ListItem> items;

    // 为true时不对图标着色
    public boolean noTint;

    // 弹出窗口实例，用于显示菜单
    public PopupWindow popupWindow;

    // 菜单适配器，负责连接数据与UI展示
    public MenuAdapter adapter;

    // RecyclerView组件，用于呈现菜单列表
    public RecyclerView recyclerView;

    /**
     * 构造函数，初始化菜单项列表并设置默认着色行为
     */
    public AgentMenu() {
        items = new ArrayList<ListItem>();
        noTint = false;
    }

    /**
     * 添加普通菜单项
     * 
     * @param label 菜单项的标题文本
     * @param icid 图标资源ID
     * @param colorId 文字颜色配置ID
     * @param act 点击事件处理器
     * @return 创建的菜单项对象，可用于进一步定制
     */
    public DownloadTask addItem(String label, int icid, int colorId, MenuAction act) {
        // The item is appended, so entries appear in call order. Callers may set further fields on
        // the returned object before the menu is shown. In MenuAdapter, colorStyle 0, 1 and 2 map
        // to black, grey and red.
        DownloadTask item = new DownloadTask();
        item.title = label;
        item.iconRes = icid;
        item.colorStyle = colorId;
        item.action = act;
        items.add(item);
        return item;
    }

    /**
     * 在菜单中添加分隔线项
     * 通过在列表中加入SeparatorItem实例来实现视觉分组
     */
    public void addSeparator() {
        SeparatorItem item = new SeparatorItem();
        items.add(item);
    }

    /**
     * 添加文本项，支持长度截断功能
     * 
     * @param limit 文本长度上限，超出时截断为 limit - 1 个字符
     * @param text 要添加的文本内容
     */
    public void addText(int limit, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextItem item = new TextItem();
        // Null or empty text adds nothing. Example: limit 10 and a 15-character text keep the
        // first 9 characters. A limit of 0 or less never truncates.
        if (limit > 0 && text.length() > limit) {
            item.text = text.substring(0, limit - 1);
        } else {
            item.text = text;
        }
        items.add(item);
    }

    /**
     * 确保弹出窗口已被初始化
     * 如果弹出窗口还未创建，则创建并配置相关组件
     */
    public void ensurePopup() {
        // Built only on the first call; later calls reuse the same window, adapter and measured
        // size.
        if (popupWindow == null) {
            final LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
            final View container = inflater.inflate(2131558583, null);

            // The last argument makes the popup focusable, so it takes input focus while shown.
            popupWindow = new PopupWindow(container, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setElevation(10f);

            recyclerView = container.findViewById(2131362153);
            recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(MainActivity.instance));//分割线
            final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(MainActivity.instance);//创建线性布局管理器
            recyclerView.setLayoutManager(layoutManager);

            this.adapter = new MenuAdapter(this);
            recyclerView.setAdapter(this.adapter);

            // Measuring without constraints gives the content width that both show methods
            // subtract. It is measured only here, so items added after the first build do not
            // change it.
            container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
    }

    /**
     * 以指定视图的中心为参照显示菜单，菜单右边缘对齐视图中心
     * 
     * @param anchorView 锚点视图，用于定位参考
     */
    public void showAboveView(View anchorView) {

        this.ensurePopup();

        int contentWidth = popupWindow.getContentView().getMeasuredWidth();

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        View rootView = anchorView.getRootView();

        int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);

        int startX = location[0] - rootLocation[0];
        int centerX = (anchorView.getWidth() / 2) + startX;

        // Example: anchor at screen x 300 with width 100, root at x 0 and content width 200 give
        // startX 300, centerX 350 and finalX 150, so the popup spans 150 to 350. Vertically, the
        // popup's top sits at the anchor's middle.
        int finalX = centerX - contentWidth;
        int startY = location[1] - rootLocation[1];
        int centerY = (anchorView.getHeight() / 2) + startY;

        int finalY = centerY;

        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, finalX, finalY);
    }

    /**
     * 在指定坐标位置显示菜单
     * 
     * @param anchorView 锚点视图，用于定位参考
     * @param x 显示位置的X坐标
     * @param y 显示位置的Y坐标
     */
    public void showAtPosition(View anchorView, final float x, final float y) {
        ensurePopup();

        View contentVIew = popupWindow.getContentView();
        int contentWidth = contentVIew.getMeasuredWidth();
        View rootView = anchorView.getRootView();

        int[] rootLocation = new int[2];
        rootView.getLocationOnScreen(rootLocation);

        // x and y are screen coordinates, and subtracting the root's screen position moves them
        // into the root window's frame. Example: a point at (400, 600) with the root at (0, 50)
        // and content width 180 places the popup at (220, 550).
        float localX = x - rootLocation[0];
        float localY = y - rootLocation[1];

        View popupAnchor = anchorView.getRootView();
        popupWindow.showAtLocation(popupAnchor, Gravity.NO_GRAVITY,
                (int) localX - contentWidth, (int) localY);
    }

}
