/*
 * Handles two ImagePickerFragment buttons by action code. Code 0 hides the preview layout. Any
 * other code collects the selected ImageItems in list order; if at least one is selected, it shows
 * the loading view and posts WebTask kind 1, carrying the fragment and that list, to the global
 * queue.
 */
package app.imagepicker;

import android.view.View;

import java.util.ArrayList;

import app.browser.web.WebTask;
import app.concurrent.QueueBase;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final ImagePickerFragment fragment;

    public ActionClickListener(ImagePickerFragment fragment, int n) {
        this.action = n;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ImagePickerFragment fragment = this.fragment;

        switch (action) {
            case 0: {

                // 8 is View.GONE; the 0 passed to the loading view below is View.VISIBLE.
                fragment.previewLayout.setVisibility(8);
                return;

            }
            default: {

                ArrayList result = new ArrayList();

                for (ImageItem item : (ArrayList<ImageItem>) fragment.items) {
                    if (item.selected) {
                        result.add(item);
                    }
                }

                if (!result.isEmpty()) {

                    fragment.loadingView.setVisibility(0);

                    QueueBase.globalQueue.post(new WebTask(fragment, result, 1));

                }

            }
        }
    }
}
