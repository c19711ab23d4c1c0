package com.ixnotro.browser.tool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import app.browser.web.WebIconCache;

/**
 * A site's icon: the saved favicon of the page's host if there is one, else a coloured rounded
 * square with the first letter of the title (or host).
 */
public class WebIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    private Bitmap icon;
    private String letter = "";
    private int color = Color.GRAY;

    public WebIconView(Context context) {
        super(context);
    }

    public WebIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color "#RRGGBB" for the letter tile, or null to pick one from the host
     * @param url   the page the icon stands for
     * @param title the page title; its first letter is drawn when there is no favicon
     */
    public void setIcon(String color, String url, String title) {
        icon = url == null ? null : WebIconCache.INSTANCE.getIcon(url);
        String host = null;
        if (url != null) {
            try {
                host = Uri.parse(url).getHost();
            } catch (Exception ignored) {
            }
        }
        String source = title != null && !title.trim().isEmpty() ? title.trim() : host;
        letter = source == null || source.isEmpty() ? "" : source.substring(0, source.offsetByCodePoints(0, 1)).toUpperCase();
        int c;
        try {
            c = color != null ? Color.parseColor(color) : pick(host != null ? host : letter);
        } catch (IllegalArgumentException e) {
            c = pick(host != null ? host : letter);
        }
        this.color = c;
        invalidate();
    }

    private static int pick(String key) {
        float[] hsv = {Math.abs(key.hashCode()) % 360, 0.5f, 0.8f};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) * 0.2f;
        rect.set(0, 0, w, h);
        if (icon != null) {
            canvas.drawBitmap(icon, null, rect, paint);
            return;
        }
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!letter.isEmpty()) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.min(w, h) * 0.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            Rect bounds = new Rect();
            paint.getTextBounds(letter, 0, letter.length(), bounds);
            canvas.drawText(letter, w / 2f, h / 2f + bounds.height() / 2f, paint);
        }
    }
}
