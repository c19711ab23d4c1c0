/*
 * Click handler for a task row: kind 0 is attached to the row and kind 1 to its checkbox button. A
 * row click while pendingRefresh is set forwards to the checkbox. Otherwise it acts on task
 * status: statuses 0, 2, 3 and 4 post TaskQueueAction action 2, status 1 posts action 0, and
 * status 6 opens the finished file. A finished file is installed if its extension is apk, played
 * with the group's other finished media as a playlist if it is media, and otherwise gets the row's
 * context menu.
 */
package app.download.ui;

import android.text.TextUtils;
import android.view.View;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.M3u8DownloadTask;
import app.download.TaskQueueAction;
import app.license.AppUtil;
import app.player.PlayerWindowManager;
import app.player.VideoItem;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final TaskViewHolder holder;

    public ItemClickListener(TaskViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // In batch mode the whole row behaves like its checkbox, so callOnClick runs the
                // kind 1 listener on moreButton.
                if (this.holder.fragment.pendingRefresh) {
                    this.holder.moreButton.callOnClick();
                    break;
                }

                // 点击item操作
                final DownloadTask task = this.holder.task;
                if (task == null) return;
                // A status outside 0 to 4 and 6, such as 5, falls through and does nothing.
                switch (task.status) {
                    case 0: {
                        final DownloadManager manager = DownloadManager.getInstance();
                        manager.taskQueue.post(new TaskQueueAction(manager, holder.task, 2));
                        break;
                    }
                    case 1: {
                        final DownloadManager manager = DownloadManager.getInstance();
                        manager.taskQueue.post(new TaskQueueAction(manager, holder.task, 0));
                        break;
                    }
                    case 2: {
                        final DownloadManager manager = DownloadManager.getInstance();
                        manager.taskQueue.post(new TaskQueueAction(manager, holder.task, 2));
                        break;
                    }
                    case 3: {
                        final DownloadManager manager = DownloadManager.getInstance();
                        manager.taskQueue.post(new TaskQueueAction(manager, holder.task, 2));
                        break;
                    }
                    case 4: {
                        final DownloadManager manager = DownloadManager.getInstance();
                        manager.taskQueue.post(new TaskQueueAction(manager, holder.task, 2));
                        break;
                    }
                    case 6: {
                        File croppedFile = null;
                        // For m3u8 tasks the index file wins, then the merged output file, then
                        // the plain cache file; other tasks use only the cache file.
                        if (task instanceof M3u8DownloadTask) {
                            final M3u8DownloadTask m3u8 = (M3u8DownloadTask) task;
                            if (m3u8.getIndexFile().exists()) {
                                croppedFile = m3u8.getIndexFile();
                            } else if (m3u8.getOutputFile().exists()) {
                                croppedFile = m3u8.getOutputFile();
                            } else {
                                croppedFile = this.holder.task.getCacheFile();
                            }
                        } else {
                            croppedFile = task.getCacheFile();
                        }
                        // croppedFile is null only when getCacheFile returned null, because both
                        // m3u8 branches return files already known to exist.
                        if (croppedFile != null) {
                            // The first open clears the new badge: played is persisted and the row
                            // is rebound, so bind hides newBadge.
                            if (!this.holder.task.played) {
                                this.holder.task.played = true;
                                this.holder.task.saveRecord();
                                this.holder.bind(this.holder.task);
                            }

                            final String ext = AppUtil.getFileExtension(croppedFile);
                            if (TextUtils.equals("apk", ext)) {
                                AppUtil.installApk(croppedFile);
                            } else {
                                if (AppUtil.isMediaFile(croppedFile)) {
                                    TaskViewHolder v = this.holder;
                                    // The playlist comes from the section containing this row,
                                    // found by its flat adapter position.
                                    GroupSection section = (GroupSection) v.fragment.sectionAdapter.getSectionForPosition(v.getAdapterPosition());
                                    ArrayList videos = new ArrayList();
                                    VideoItem chosen = null;
                                    // Tasks are walked in list order and only status 6 ones are
                                    // kept. The clicked task uses croppedFile; the others use
                                    // their cache file and are skipped if it is missing or not
                                    // media. For example, A(6), B(4) and C(6, clicked) give the
                                    // playlist [A, C] with C chosen, as long as A's cache file
                                    // exists and is media.
                                    for (DownloadTask mTask : (List<DownloadTask>) section.tasks) {
                                        if (mTask.status != 6) continue;
                                        if (mTask == v.task) {
                                            chosen = new VideoItem(croppedFile.getAbsolutePath());
                                            chosen.source = mTask;
                                            chosen.title = mTask.getTitle();
                                            videos.add(chosen);
                                        } else {
                                            File file = mTask.getCacheFile();
                                            if (file == null || !file.exists()) continue;
                                            if (!AppUtil.isMediaFile(file)) continue;
                                            VideoItem vi = new VideoItem(file.getAbsolutePath());
                                            vi.source = mTask;
                                            vi.title = mTask.getTitle();
                                            videos.add(vi);
                                        }
                                    }
                                    // chosen stays null when the clicked task is not found among
                                    // the section's status 6 tasks, for example when its position
                                    // resolves to another section.
                                    if (chosen != null) {
                                        PlayerWindowManager.INSTANCE.show(chosen, videos);
                                    } else {
                                        AppUtil.showErrorToast("程序异常，未获取到数据");
                                    }
                                } else {
                                    this.holder.showMenu();
                                }
                            }
                        } else {
                            AppUtil.showInfoToast("未找到资源文件");
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                // Checkbox path: busy is the same selection flag that the group header's
                // select-all sets.
                final TaskViewHolder holder = this.holder;
                if (holder.task == null) return;
                // 切换选中状态
                holder.task.busy = !holder.task.busy;

                final DownloadGroupFragment ui = holder.fragment;
                GroupSection section = (GroupSection) ui.sectionAdapter.getSectionForPosition(holder.getAdapterPosition());

                SectionAdapter child = ui.sectionAdapter.getAdapterForSection(section);
                // The header is rebound so its select-all icon reflects the change, then this row
                // is rebound at its flat position to show the new checkbox icon.
                child.notifyHeaderChanged();
                ui.sectionAdapter.notifyItemChanged(holder.getAdapterPosition()); // 重新绑定

                ui.updateBatchButtons();
                break;
            }
        }
    }
}
