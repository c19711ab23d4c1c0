package app.license;

import android.view.View;

import app.imagepicker.ImagePickerFragment;

/**
 * Reports the outcome of saving several images to the gallery, on the main queue. Kind 0 hands
 * the counts to a BiResultCallback (saved, failed); kind 1 ends the image picker's save: the
 * loading view is hidden and a toast tells the counts.
 */
public final class SaveResultTask implements Runnable {
    public final Object target;
    public final int okCount;
    public final int failCount;
    public final int kind;

    public SaveResultTask(Object target, int okCount, int failCount, int kind) {
        this.target = target;
        this.okCount = okCount;
        this.failCount = failCount;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                ImagePickerFragment fragment = (ImagePickerFragment) target;
                if (fragment.loadingView != null) {
                    fragment.loadingView.setVisibility(View.GONE);
                }
                if (failCount == 0) {
                    AppUtil.showSuccessToast("已保存" + okCount + "张图片到相册");
                } else {
                    AppUtil.showWarningToast("已保存" + okCount + "张图片，" + failCount + "张保存失败");
                }
                break;
            }
            default: {
                BiResultCallback callback = (BiResultCallback) target;
                if (callback != null) {
                    callback.onResult(okCount, failCount);
                }
                break;
            }
        }
    }
}
