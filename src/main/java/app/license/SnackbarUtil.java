/*
 * Builds a bottom message bar by hand inside the main activity's content view, one at a time, with
 * an optional action button. The shared field current tracks the bar on screen, so a new bar, a
 * tap on the action or the timer removes it. Work is moved to the main thread before any view is
 * touched.
 */
package app.license;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnotro.browser.MainActivity;

/**
 * A short message bar at the bottom of the current screen with one action button. It goes away
 * after a few seconds or when the action is tapped.
 */
public final class SnackbarUtil {
    private static final long DURATION_MS = 3500L;
    /**
     * Read and written only from code running on the main thread, so it needs no locking.
     */
    private static View current;

    private SnackbarUtil() {
    }

    public static void showSnackbar(final String message, final String actionText, final CancelCallback action) {
        final Activity activity = MainActivity.instance;
        // Without a live activity only the message is shown as a toast; the action is dropped.
        if (activity == null) {
            AppUtil.showToast(message);
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                ViewGroup root = activity.findViewById(android.R.id.content);
                if (root == null) return;
                // Removes any previous bar so at most one is shown.
                dismiss();
                float density = activity.getResources().getDisplayMetrics().density;
                // 12dp in pixels; at density 2.0 pad is 24, so the bar gets 48px on the left and
                // 24px on the other sides.
                int pad = (int) (12 * density);

                final LinearLayout bar = new LinearLayout(activity);
                bar.setOrientation(LinearLayout.HORIZONTAL);
                bar.setGravity(Gravity.CENTER_VERTICAL);
                bar.setBackgroundColor(Color.rgb(50, 50, 50));
                bar.setPadding(pad * 2, pad, pad, pad);

                TextView text = new TextView(activity);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                // Zero width with weight 1 lets the text fill the space left over after the
                // button.
                bar.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

                if (actionText != null) {
                    TextView button = new TextView(activity);
                    button.setText(actionText);
                    button.setTextColor(Color.rgb(255, 196, 0));
                    button.setPadding(pad, pad / 2, pad, pad / 2);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bar goes before the action runs, so an action that shows another
                            // bar is not undone.
                            dismiss();
                            if (action != null) action.run();
                        }
                    });
                    bar.addView(button);
                }

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                root.addView(bar, params);
                current = bar;
                bar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only removes this bar if it is still current, so an older timer cannot
                        // hide a newer bar.
                        if (current == bar) dismiss();
                    }
                }, DURATION_MS);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }

    private static void dismiss() {
        View bar = current;
        current = null;
        if (bar != null && bar.getParent() instanceof ViewGroup) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
    }
}
