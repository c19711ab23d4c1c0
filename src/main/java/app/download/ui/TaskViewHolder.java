/*
 * ViewHolder for one download task row. The constructor wires the long press, row click and
 * checkbox click listeners. bind fills in the title, badges, file-type labels and thumbnail, then
 * registers TaskStateCallback instances on the task and runs the status refresh once. Thumbnail
 * work runs on the global queue and receives the token taken at bind time. showMenu builds the
 * per-file context menu, adding m3u8 entries depending on which of the index and output files
 * exist.
 */
package app.download.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.browser.ui.LongPressListener;
import app.concurrent.QueueBase;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.license.AgentMenu;
import app.license.AppUtil;
import recycler.BaseViewHolder;

import com.ixnotro.browser.R;

import java.io.File;
import java.lang.ref.WeakReference;

public final class TaskViewHolder extends BaseViewHolder {
    public final DownloadGroupFragment fragment;

    public final TextView titleView;
    public final TextView statusView;
    public final TextView progressView;
    public final ImageView thumbnailView;
    public final TextView m3u8Label;
    public final TextView mp4Label;
    public final TextView newBadge;
    public final ImageView statusIcon;
    public final ImageButton moreButton;

    /**
     * The task most recently bound; the callbacks compare against it to ignore results meant for
     * earlier tasks.
     */
    public DownloadTask task;
    public static final int DEFAULT_STATE = 0;
    public long updateToken = 0L; // 更新令牌,用于防止快速翻页覆盖当前内容问题变量

    public TaskViewHolder(DownloadGroupFragment fragment, View view) {
        super(view);
        this.fragment = fragment;

        this.titleView = view.findViewById(R.id.tv_task_title);
        this.statusView = view.findViewById(R.id.tv_task_status);
        this.progressView = view.findViewById(R.id.tv_task_progress);
        this.thumbnailView = view.findViewById(R.id.iv_task_thumbnail);
        this.m3u8Label = view.findViewById(R.id.tv_m3u8);
        this.mp4Label = view.findViewById(R.id.tv_mp4);
        this.newBadge = view.findViewById(R.id.tv_new);
        this.statusIcon = view.findViewById(R.id.iv_task_status);
        this.moreButton = view.findViewById(R.id.ib_more);

        // Row clicks use ItemClickListener kind 0 and the checkbox uses kind 1.
        view.setOnLongClickListener(new LongPressListener(this, 7));
        view.setOnClickListener(new ItemClickListener(this, 0));
        this.moreButton.setOnClickListener(new ItemClickListener(this, 1));
    }

    public void bind(final DownloadTask task) {
        // Pre-increment gives each bind a fresh value: the first bind uses 1, the second uses 2,
        // and so on.
        final long token = ++this.updateToken; // 更新令牌加1

        this.task = task;
        this.moreButton.setVisibility(this.fragment.pendingRefresh ? View.VISIBLE : View.GONE);
        // busy is the selection flag toggled by the checkbox and by the group's select-all.
        this.moreButton.setImageResource(task.busy ? R.drawable.ic_setting_checkbox_checked_blue : R.drawable.ic_setting_checkbox_normal);

        // 文件类型标签初始不可见
        this.m3u8Label.setVisibility(View.GONE);
        this.mp4Label.setVisibility(View.GONE);

        this.newBadge.setVisibility(task.played ? View.GONE : View.VISIBLE);

        this.titleView.setText(task.getTitle());
        // An m3u8 task can show both labels, one for each existing file; any other task shows its
        // cache file's extension in the m3u8 label, and only when its status is 6.
        if (this.task instanceof M3u8DownloadTask) {
            M3u8DownloadTask m3u8Task = ((M3u8DownloadTask) this.task);
            final File indexFile = m3u8Task.getIndexFile();
            final File outputFile = m3u8Task.getOutputFile();
            if (indexFile.exists()) {
                this.m3u8Label.setText("m3u8");
                this.m3u8Label.setVisibility(View.VISIBLE);
            }
            if (outputFile.exists()) {
                this.mp4Label.setText("mp4");
                this.mp4Label.setVisibility(View.VISIBLE);
            }
        } else if (task.status == 6) {
            final File cacheFile = task.getCacheFile();
            if (cacheFile != null) {
                this.m3u8Label.setText(AppUtil.getFileExtension(cacheFile));
                this.m3u8Label.setVisibility(View.VISIBLE);
            }
        }

        // 加载缩略图
        final File jpg = new File(this.task.cacheDir, "preview.jpg");
        this.thumbnailView.setImageBitmap(null); // 清除旧的缩略图
        final Bitmap bitmap = task.thumbnail;
        // Order of sources: an in-memory bitmap on the task wins, then an existing preview.jpg is
        // loaded in the background, else a thumbnail is made from the cache file path with jpg as
        // its target; with no cache file the view stays empty.
        if (bitmap != null) {
            this.thumbnailView.setImageBitmap(bitmap);
        } else {
            if (jpg.exists()) {
                QueueBase.globalQueue.post(new ThumbnailTask(this, jpg, token, task));
            } else {
                final File cacheFile = this.task.getCacheFile();
                if (cacheFile != null) {
                    final String mp4Path = cacheFile.getAbsolutePath();
                    QueueBase.globalQueue.post(new ThumbnailTask(this, mp4Path, jpg, token, 2));
                }
            }
        }

        // 注册状态回调并立即刷新一次
        final WeakReference holderRef = new WeakReference(this);
        task.readyCallback = new TaskStateCallback(holderRef, 0);
        task.errorCallback = new TaskStateCallback(holderRef, 1);
        task.readyCallback.onResult(task);
    }

    public void showMenu() {
        this.getAdapterPosition();

        AgentMenu menu = new AgentMenu();
        menu.addText(-1, (String) this.titleView.getText());

        menu.addItem("导出", R.drawable.gx_share, 0, new FileActionCallback(this, 3));
        menu.addItem("重命名", R.drawable.ic_rename, 0, new FileActionCallback(this, 4));
        menu.addItem("移动到...", R.drawable.ic_copy, 0, new FileActionCallback(this, 5));
        menu.addSeparator();
        menu.addItem("打开视频网址", R.drawable.ic_banner_open, 0, new FileActionCallback(this, 6));

        // Example: with only the index file the menu offers merge; with both files it offers
        // merge, play and both delete entries; with only the output file it offers play alone.
        if (this.task instanceof M3u8DownloadTask) {
            M3u8DownloadTask m3u8Task = ((M3u8DownloadTask) this.task);
            menu.addSeparator();
            // 这里可能总共4种状态 用于决定可用的菜单
            final File indexFile = m3u8Task.getIndexFile();
            final File outputFile = m3u8Task.getOutputFile();
            if (indexFile.exists()) {
                menu.addItem("合并mp4", R.drawable.ic_menu_export, 0, new FfmpegMergeTask(this, m3u8Task, indexFile, outputFile));
            }
            if (outputFile.exists()) {
                menu.addItem("播放mp4", R.drawable.ic_skip_next, 0, new SaveActionTask(this, outputFile, 2));
                if (indexFile.exists()) {
                    menu.addItem("删除mp4,保留m3u8", R.drawable.ic_task_delete, 0, new MergeCallback(this, outputFile, m3u8Task, 2));
                }
            }
            if (indexFile.exists() && outputFile.exists()) {
                menu.addItem("删除m3u8,保留mp4", R.drawable.ic_task_delete, 0, new MergeCallback(this, indexFile, m3u8Task, 0));
            }

            // The entry handled by M3u8WriteTask is offered only while the task's status is not 6.
            if (m3u8Task.status != 6) {
                menu.addItem("强制下载成功", R.drawable.ic_task_delete, 0, new M3u8WriteTask(m3u8Task));
            }
        }
        menu.addSeparator();
        menu.addItem("删除", R.drawable.ic_task_delete, 2, new FileActionCallback(this, 0));

        // The menu is anchored to the row at the touchX and touchY coordinates held by the holder.
        menu.showAtPosition(this.itemView, this.touchX, this.touchY);
    }

}
