/*
 * Runs on the main queue after a conversion to hide the fragment's loading HUD and report failure;
 * the two action codes (0 for .mp3, 1 for .mp4) behave the same.
 */
package app.download.ui;

import com.ixnotro.browser.tool.LoadingHUD;

import app.license.AppUtil;

import java.io.File;

// 转换完成回到主线程（FFmpeg执行完毕后切回 mainQueue）
public final class ConvertDoneRunnable implements Runnable {

    public final int action;
    public final FileViewHolder item;
    public final File file;

    public ConvertDoneRunnable(FileViewHolder item, File file, int action) {
        this.action = action;
        this.item = item;
        this.file = file;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: // 转换为.mp3
                LoadingHUD loadingHud0 = item.adapter.fragment.loadingHud;
                if (loadingHud0 != null) {
                    loadingHud0.dismiss();
                }
                // The outcome is judged only by whether the output file exists, and nothing is
                // shown on success.
                if (!file.exists()) {
                    AppUtil.showErrorToast("转换失败");
                }
                break;
            default: // 转换为.mp4
                LoadingHUD loadingHud1 = item.adapter.fragment.loadingHud;
                if (loadingHud1 != null) {
                    loadingHud1.dismiss();
                }
                if (!file.exists()) {
                    AppUtil.showErrorToast("转换失败");
                }
                break;
        }
    }
}
