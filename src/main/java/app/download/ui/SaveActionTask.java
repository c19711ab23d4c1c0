/*
 * Menu action that either saves a file to the gallery or opens it in the player. Modes 0 and 1
 * show the loading overlay and call AppUtil.saveFileToGallery with a FileActionCallback of mode 1
 * or 2, which hides it again; any other mode builds a playlist from the row's section and starts
 * playback at this row.
 */
package app.download.ui;

import app.download.DownloadTask;
import app.license.AppUtil;
import app.license.MenuAction;
import app.player.PlayerWindowManager;
import app.player.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SaveActionTask implements MenuAction {
    public final TaskViewHolder page;
    public final File file;
    public final int mode;

    public SaveActionTask(TaskViewHolder page, File file, int mode) {
        this.mode = mode;
        this.page = page;
        this.file = file;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                page.fragment.showLoading();
                FileActionCallback callback = new FileActionCallback(page, 1);
                AppUtil.saveFileToGallery(file, callback);
                return;
            case 1:
                page.fragment.showLoading();
                FileActionCallback callback1 = new FileActionCallback(page, 2);
                AppUtil.saveFileToGallery(file, callback1);
                return;
            default:
                // The playlist keeps the section's order and holds only tasks with status 6; the
                // row's own task uses this.file, the others need an existing cache file that
                // AppUtil.isMediaFile accepts.
                int taskPos = page.getAdapterPosition();
                GroupSection section = (GroupSection) page.fragment.sectionAdapter.getSectionForPosition(taskPos);
                List<DownloadTask> taskList = section.tasks;
                ArrayList playlist = new ArrayList();
                VideoItem playItem = null;
                for (DownloadTask download : taskList) {
                    if (download.status != 6) {
                        continue;
                    }
                    if (download == page.task) {
                        playItem = new VideoItem(file.getAbsolutePath());
                        playItem.source = download;
                        playItem.title = download.getTitle();
                        playlist.add(playItem);
                        continue;
                    }
                    File resourceFile = download.getCacheFile();
                    if (resourceFile == null || !resourceFile.exists()) {
                        continue;
                    }
                    if (AppUtil.isMediaFile(resourceFile)) {
                        VideoItem video = new VideoItem(resourceFile.getAbsolutePath());
                        video.source = download;
                        video.title = download.getTitle();
                        playlist.add(video);
                    }
                }

                // Example: section [A done mp4, B status 3, C this row done] gives playlist [A, C]
                // starting at C; if this row is not done or not in the section, playItem stays
                // null and an error toast is shown.
                if (playItem == null) {
                    AppUtil.showErrorToast("程序异常，未获取到数据");
                    break;
                }
                PlayerWindowManager.INSTANCE.show(playItem, playlist);
                break;
        }
    }
}
