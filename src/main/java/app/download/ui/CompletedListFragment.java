/*
 * Lists the files of one directory in a RecyclerView, with a multi-select mode, a batch toolbar
 * and a folder menu for paste and create. Disk work is posted to QueueBase.globalQueue as FileTask
 * jobs: action 0 on create, 1 for pending cuts and 2 for pending copies. A watcher built around
 * FileTask action 3 runs from onCreate to onDestroy. copiedFiles and cutFiles are static, so a
 * clip survives moving to another folder's fragment. adapter and multiActionView exist only after
 * onViewCreated, so setSelectMode and updateToolbar must not run before it.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.ChromeClient;
import app.concurrent.QueueBase;
import app.license.AgentMenu;
import app.license.AppUtil;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import com.ixnotro.browser.R;
import com.ixnotro.browser.download.FileMultiActionToolView;
import com.ixnotro.browser.tool.LoadingHUD;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class CompletedListFragment extends Fragment {

    /**
     * Each menu and toolbar action that fills a clip list clears both lists first, so a paste sees
     * either copies or cuts.
     */
    public static final ArrayList copiedFiles = new ArrayList();
    public static final ArrayList cutFiles = new ArrayList();
    /**
     * Wraps FileTask action 3 and this directory's absolute path; onCreate and onDestroy cast its
     * target to FileChangeObserver, so that is the type it must hold.
     */
    public final ChromeClient directoryWatcher;
    public final ArrayList allFiles = new ArrayList();
    /**
     * Files picked in select mode; setSelectMode clears it on every switch, and the adapter tests
     * membership with contains, which compares File paths.
     */
    public final ArrayList selectedFiles = new ArrayList();
    public FileListAdapter adapter;
    public boolean selectMode;
    public LoadingHUD loadingHud;
    public ImageButton toggleButton;
    public FileMultiActionToolView multiActionView;
    public Runnable changeListener;
    public boolean showBackButton;
    public final File directory;

    public CompletedListFragment(File directory, boolean showBackButton) {
        this.directory = directory;
        this.showBackButton = showBackButton;
        directoryWatcher = new ChromeClient(new FileTask(this, 3),
                directory.getAbsolutePath());
    }

    /**
     * Posts one background job per non-empty clip list, cuts first, and shows the loading HUD for
     * each; with both lists empty it does nothing, so callers need not check.
     */
    public final void pastePending() {
        if (!cutFiles.isEmpty()) {
            LoadingHUD hud = this.loadingHud;
            if (hud != null) {
                hud.setVisibility(View.VISIBLE);
            }
            QueueBase.globalQueue.post(new FileTask(this, 1));
        }
        if (!copiedFiles.isEmpty()) {
            LoadingHUD hud = this.loadingHud;
            if (hud != null) {
                hud.setVisibility(View.VISIBLE);
            }
            QueueBase.globalQueue.post(new FileTask(this, 2));
        }
    }

    // 设置多选模式
    public final void setSelectMode(boolean mode) {
        // Clearing before the flag flips means entering and leaving select mode both start with
        // nothing selected; the redraw then swaps the more icon for check boxes or back.
        selectedFiles.clear();
        this.selectMode = mode;
        this.multiActionView.setVisibility(mode ? View.VISIBLE : View.GONE);
        this.adapter.notifyDataSetChanged();
        this.updateToolbar();
        if (this.changeListener != null) {
            this.changeListener.run();
        }
    }

    // 弹出文件夹菜单（粘贴到此处/新建文件夹/新建空白文件）
    public final void showPasteMenu(View anchor) {
        AgentMenu menu = new AgentMenu();
        menu.addText(-1, directory.getAbsolutePath());
        boolean hasClip = !copiedFiles.isEmpty() || !cutFiles.isEmpty();
        // The third argument is 0 when either clip list holds files and 1 when both are empty; the
        // two create items always pass 0.
        menu.addItem("粘贴到此处", R.drawable.ic_folder_paste, (hasClip ? 1 : 0) ^ 1, new FolderMenuAction(this, 0));
        menu.addSeparator();
        menu.addItem("新建文件夹", R.drawable.ic_folder_add, 0, new FolderMenuAction(this, 1));
        menu.addItem("新建空白文件", R.drawable.ic_file_blank, 0, new FolderMenuAction(this, 2));
        menu.showAboveView(anchor);
    }

    // 更新工具栏
    public final void updateToolbar() {
        this.multiActionView.titleView.setText(String.format(Locale.getDefault(),
                "批量操作(%d)", selectedFiles.size()));
        boolean currentSelected = !selectedFiles.isEmpty();
        if (currentSelected) {
            this.multiActionView.openButton.setEnableState(1);
            this.multiActionView.deleteButton.setEnableState(1);
            this.multiActionView.renameButton.setEnableState(1);
            this.multiActionView.moveButton.setEnableState(2);
        } else {
            this.multiActionView.openButton.setEnableState(0);
            this.multiActionView.deleteButton.setEnableState(0);
            this.multiActionView.renameButton.setEnableState(0);
            this.multiActionView.moveButton.setEnableState(0);
        }
        // shareButton follows the clip lists, not the selection, and gets state 1 whenever a copy
        // or cut is pending.
        if (copiedFiles.isEmpty() && cutFiles.isEmpty()) {
            this.multiActionView.shareButton.setEnableState(0);
        } else {
            this.multiActionView.shareButton.setEnableState(1);
        }
        // The non-empty guard keeps an empty folder with nothing selected on 全选, because 0 == 0
        // alone would show 取消.
        boolean allSelected = !selectedFiles.isEmpty()
                && (selectedFiles.size() == allFiles.size());
        if (allSelected) {
            this.multiActionView.cancelButton.setTitle("取消");
            this.multiActionView.cancelButton.setIconResource(R.drawable.ic_menu_checked);
        } else {
            this.multiActionView.cancelButton.setTitle("全选");
            this.multiActionView.cancelButton.setIconResource(R.drawable.ic_menu_unchecked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadingHud is assigned in onViewCreated, which runs after onCreate, so on a first
        // creation it is still null and the check skips it.
        View hud = this.loadingHud;
        if (hud != null) {
            hud.setVisibility(View.VISIBLE);
        }
        QueueBase.globalQueue.post(new FileTask(this, 0));
        ((FileChangeObserver) this.directoryWatcher.target).startWatching();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_list_file, container, false);
    }

    @Override
    public void onDestroy() {
        // Stopping here pairs with startWatching in onCreate, so change events stop once the
        // fragment is gone.
        super.onDestroy();
        ((FileChangeObserver) this.directoryWatcher.target).stopWatching();
    }

    private BackPressCallback backPressCallback;

    @Override
    public void onStart() {
        super.onStart();
        // A callback from an earlier start is removed first so repeated onStart calls do not stack
        // handlers; binding to the view lifecycle owner also drops it when the view is destroyed.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 2);
        requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View header = view.findViewById(R.id.file_list_header);
        // The header is only ever made visible here; when showBackButton is false it keeps the
        // layout's own visibility.
        if (showBackButton) {
            header.setVisibility(View.VISIBLE);
        }
        this.toggleButton = (ImageButton) header.findViewById(R.id.file_list_toggle);
        // These are FileToolClickListener codes: 3 toggles select mode here, 2 opens the folder
        // menu, and 0, 1 and 4–7 go on the batch buttons below.
        this.toggleButton.setOnClickListener(new FileToolClickListener(this, 3));
        this.loadingHud = (LoadingHUD) view.findViewById(R.id.file_list_loading);
        FileMultiActionToolView multiActionToolView = this.multiActionView =
                (FileMultiActionToolView) view.findViewById(R.id.file_list_toolbar);
        multiActionToolView.deleteButton.setOnClickListener(new FileToolClickListener(this, 4));
        multiActionToolView.renameButton.setOnClickListener(new FileToolClickListener(this, 5));
        multiActionToolView.openButton.setOnClickListener(new FileToolClickListener(this, 6));
        multiActionToolView.moveButton.setOnClickListener(new FileToolClickListener(this, 7));
        multiActionToolView.shareButton.setOnClickListener(new FileToolClickListener(this, 0));
        multiActionToolView.cancelButton.setOnClickListener(new FileToolClickListener(this, 1));
        this.updateToolbar();
        // 标题栏
        TextView title = (TextView) header.findViewById(R.id.folder_header_title);
        String folderName = directory.getName();
        title.setText(folderName);
        View back = header.findViewById(R.id.navigator_back);
        back.setOnClickListener(new NavClickListener(5));
        View folderMore = header.findViewById(R.id.folder_menu);
        folderMore.setOnClickListener(new FileToolClickListener(this, 2));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.file_list_recycler);
        RecyclerView.ItemDecoration decoration = AppUtil.createDividedLayoutManager(view.getContext());
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        FileListAdapter listAdapter = this.adapter = new FileListAdapter(this);
        recyclerView.setAdapter(listAdapter);
    }
}
