/*
 * A runnable with two jobs picked by constructor: mode 0 sets a download row's thumbnail if the
 * row still carries the same update token, mode 1 reports a first rendered frame to a media3 video
 * event dispatcher. Fields are typed Object so both modes can share them.
 */
package app.download.ui;

import android.graphics.Bitmap;

public final class ImageUpdateTask implements Runnable {
    public final Object target;
    public final long stamp;
    public final Object bitmap;
    public final int mode;

    public ImageUpdateTask(TaskViewHolder viewHolderInstance, long timestamp, Bitmap bmp) {
        mode = 0;
        this.target = viewHolderInstance;
        this.stamp = timestamp;
        this.bitmap = bmp;
    }

    public ImageUpdateTask(androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher videoTarget, Object objData, long timestamp) {
        mode = 1;
        this.target = videoTarget;
        this.bitmap = objData;
        this.stamp = timestamp;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // 仅当视图仍对应同一次绑定时才更新缩略图
                if (stamp == ((TaskViewHolder) target).updateToken) {
                    ((TaskViewHolder) target).thumbnailView.setImageBitmap((Bitmap) bitmap);
                }
                return;
            default:
                ((androidx.media3.exoplayer.video.VideoRendererEventListener.EventDispatcher) target).renderedFirstFrame(bitmap);
        }
    }
}
