/*
 * Result callback that a TaskViewHolder registers on its task to refresh the row. It holds the
 * holder through a weak reference and ignores results once the holder is gone or has been rebound
 * to another task. Kind 0 writes a status label, icon and detail line chosen by task.status; any
 * other kind rebinds the whole row through TaskViewHolder.bind.
 */
package app.download.ui;

import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import app.collection.MultiCallback;
import app.concurrent.QueueBase;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.download.TaskStarter;
import app.license.AppUtil;
import app.license.ResultCallback;
import app.player.PlaybackPositionStore;

import com.ixnotro.browser.R;

import java.lang.ref.WeakReference;

public final class TaskStateCallback implements ResultCallback {
    public final WeakReference holderRef;
    public final int kind;

    public TaskStateCallback(final WeakReference holderRef, final int kind) {
        this.kind = kind;
        this.holderRef = holderRef;
    }

    @Override
    public void onResult(Object o) {
        switch (this.kind) {
            case 0: {
                final DownloadTask task = (DownloadTask) o;
                // The weak reference stops a task that outlives its row from keeping the views
                // alive, and the identity check drops stale calls after recycling moved the holder
                // to another task.
                final TaskViewHolder holder = (TaskViewHolder) this.holderRef.get();
                if (holder == null) return;
                if (task != holder.task) return;

                final TextView statusView = holder.statusView;
                final ImageView statusIcon = holder.statusIcon;
                final TextView tv_progress = holder.progressView;
                // Unfinished statuses show the display name and download URL joined by a slash;
                // status 5 or any unknown value leaves the previous text in place.
                switch (task.status) {
                    case 0: {
                        statusView.setText("等待中");
                        statusIcon.setImageResource(R.drawable.ic_task_queued);
                        tv_progress.setText(task.getDisplayName() + "/" + task.getDownloadUrl());
                        break;
                    }
                    case 1: {
                        statusView.setText("下载中");
                        statusIcon.setImageResource(R.drawable.ic_task_working);
                        tv_progress.setText(task.getDisplayName() + "/" + task.getDownloadUrl());
                        break;
                    }
                    case 2: {
                        statusView.setText("用户主动暂停");
                        statusIcon.setImageResource(R.drawable.ic_task_paused);
                        tv_progress.setText(task.getDisplayName() + "/" + task.getDownloadUrl());
                        break;
                    }
                    case 3: {
                        statusView.setText("移动网络下暂停");
                        statusIcon.setImageResource(R.drawable.ic_task_paused);
                        tv_progress.setText(task.getDisplayName() + "/" + task.getDownloadUrl());
                        break;
                    }
                    case 4: {
                        statusView.setText("下载失败");
                        statusIcon.setImageResource(R.drawable.ic_task_error);
                        tv_progress.setText(task.getDisplayName() + "/" + task.getDownloadUrl());
                        break;
                    }
                    case 6: {
                        statusView.setText("下载成功");
                        statusIcon.setImageResource(R.drawable.ic_task_completed);
                        // Saved playback data for the task's cache key, possibly null; first
                        // divided by second gives the played fraction.
                        final Pair positions = PlaybackPositionStore.INSTANCE.getSavedPosition(task.cacheKey);
                        // Finished m3u8 tasks show a placeholder until MultiCallback receives the
                        // cache directory size.
                        if (task.status == 6 && task instanceof M3u8DownloadTask) {
                            tv_progress.setText("计算中");
                            // 任务缓存目录大小获取
                            M3u8DownloadTask m3u8DownloadTask = (M3u8DownloadTask) task;
                            MultiCallback callback = new MultiCallback(holder, 1, task, positions);
                            if (m3u8DownloadTask.status == 6) {
                                // A cacheDirSize of 0 counts as not yet measured, so a TaskStarter
                                // is posted to the global queue to compute it; otherwise the
                                // formatted size goes straight to the callback.
                                if (m3u8DownloadTask.cacheDirSize == 0L) {
                                    QueueBase.globalQueue.post(new TaskStarter(m3u8DownloadTask, callback, 0)); // 后台线程获取缓存目录大小
                                } else {
                                    // 缓存目录大小已经获取
                                    callback.onResult(m3u8DownloadTask, AppUtil.formatFileSize(m3u8DownloadTask.cacheDirSize));
                                }
                            } else {
                                callback.onResult(m3u8DownloadTask, "");
                            }

                        } else {
                            // Both values must be positive, which also rules out dividing by zero;
                            // for example, 30000 of 120000 shows the URL followed by 已播放:25.00%.
                            if (positions != null && (Long) positions.first > 0L && (Long) positions.second > 0L) {
                                tv_progress.setText(String.format("%s 已播放:%.2f%%", task.getDownloadUrl(),
                                        ((Long) positions.first).longValue() * 100.0 / ((Long) positions.second).longValue()));
                            } else {
                                tv_progress.setText(task.getDownloadUrl());
                            }
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                // Used as errorCallback by TaskViewHolder.bind, so every view in the row is
                // refreshed, not only the status line.
                final DownloadTask task = (DownloadTask) o;
                final TaskViewHolder holder = (TaskViewHolder) this.holderRef.get();
                if (holder == null) return;
                if (task != holder.task) return;
                holder.bind(task);
                break;
            }
        }
    }
}
