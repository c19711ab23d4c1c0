package touch;

import android.view.MotionEvent;
import android.view.View;

import app.browser.web.BrowserWebView;
import app.useragent.UaViewHolder;
import searchengine.SearchEngineViewHolder;

/**
 * Records where a row (or the web view) was last pressed, in screen coordinates, so a long-press
 * menu can open at the finger. kind names the owner whose fields get the point. It never consumes
 * the event, so clicks and long-presses still reach their listeners.
 */
public final class TouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public TouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float x = event.getRawX();
        float y = event.getRawY();
        switch (kind) {
            case 1: {
                SearchEngineViewHolder holder = (SearchEngineViewHolder) owner;
                holder.touchX = x;
                holder.touchY = y;
                break;
            }
            case 2: {
                UaViewHolder holder = (UaViewHolder) owner;
                holder.downX = x;
                holder.downY = y;
                break;
            }
            default: {
                BrowserWebView webView = (BrowserWebView) owner;
                webView.touchX = x;
                webView.touchY = y;
                break;
            }
        }
        return false;
    }
}
