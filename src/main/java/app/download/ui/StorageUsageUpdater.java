/*
 * Kind 0 measures the data partition and writes "used/total" into the tab fragment's storage
 * label, and it sizes the storage bar to the used fraction. Any other kind only refreshes the
 * select icon. TaskTabFragment schedules kind 0 once a minute and gives kind 1 to its
 * completed-files fragment as a change listener.
 */
package app.download.ui;

import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.license.AppUtil;

public final class StorageUsageUpdater implements Runnable {
    public final int kind;
    public final TaskTabFragment owner;

    public StorageUsageUpdater(TaskTabFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                TaskTabFragment taskTabFragment = this.owner;
                taskTabFragment.getClass();
                StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                long availableBytes = statFs.getAvailableBytes();
                long totalBytes = statFs.getTotalBytes();
                // Used space is total minus available. For 64 GB total and 16 GB free, that is 48
                // GB used and a bar fraction of 0.75.
                long j = totalBytes - availableBytes;
                TextView textView = taskTabFragment.storageLabel;
                if (textView != null) {
                    textView.setText("已使用" + AppUtil.formatFileSize(j) + "/" + AppUtil.formatFileSize(totalBytes));
                }
                View view = taskTabFragment.storageBar;
                // Both views are null until the tab fragment's view exists, and a zero total would
                // give no usable fraction, so in these cases the bar is left as it is.
                if (view != null && totalBytes != 0) {
                    ConstraintLayout.LayoutParams b_2Var = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    // In ConstraintLayout, the percent width only takes effect when the width is
                    // 0, which is match-constraint.
                    b_2Var.width = 0;
                    b_2Var.matchConstraintPercentWidth = ((float) j) / ((float) totalBytes);
                    taskTabFragment.storageBar.setLayoutParams(b_2Var);
                    return;
                }
                return;
            default:
                this.owner.refreshSelectIcon();
                return;
        }
    }
}
