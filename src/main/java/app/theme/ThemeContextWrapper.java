/*
 * Builds the Context a view should inflate with when a materialThemeOverlay attribute is set.
 * createThemedContext reads that overlay from the attribute set, the default style attribute and
 * the default style, then wraps the context in a ContextThemeWrapper with it. Any android:theme or
 * app theme from the attribute set is then layered on top. When no overlay is found, or the
 * context already wraps that same overlay, the original context comes back unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

import com.ixnotro.browser.R;

public class ThemeContextWrapper {

    /**
     * Order matters: getPlatformThemeResourceId reads index 0 as the platform android:theme and
     * index 1 as the app theme.
     */
    private static final int[] platformThemeAttrs = { android.R.attr.theme, R.attr.theme };
    private static final int[] materialThemeOverlayAttrs = { R.attr.materialThemeOverlay };

    private ThemeContextWrapper() {
    }

    @StyleRes
    private static int getMaterialThemeOverlayResourceId(@NonNull Context context, @Nullable AttributeSet attributes,
            @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attributes, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        // 0 when the attribute is absent, and createThemedContext treats that as no overlay.
        int materialThemeOverlayId = ta.getResourceId(0, 0);
        // The TypedArray is recycled right after its last read.
        ta.recycle();
        return materialThemeOverlayId;
    }

    @StyleRes
    private static int getPlatformThemeResourceId(@NonNull Context context, AttributeSet attributes) {
        TypedArray ta = context.obtainStyledAttributes(attributes, platformThemeAttrs);
        int platformThemeId = ta.getResourceId(0, 0);
        int appCompatThemeId = ta.getResourceId(1, 0);
        ta.recycle();
        // android:theme wins when both are set. For example, platform 0 with app theme X gives X,
        // and both 0 gives 0, so nothing is applied.
        return platformThemeId != 0 ? platformThemeId : appCompatThemeId;
    }

    @NonNull
    public static Context createThemedContext(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {

        int themeId = ThemeContextWrapper.getMaterialThemeOverlayResourceId(context, attrs, defStyleAttr, defStyleRes);
        // A context that is already a ContextThemeWrapper with getThemeResId() equal to the overlay id is not
        // wrapped again, so the same overlay never nests.
        boolean contextSharesResources =
                (context instanceof ContextThemeWrapper)
                        && ((ContextThemeWrapper) context).getThemeResId() == themeId;
        if (themeId != 0 && !contextSharesResources) {
            Context wrappedContext = new ContextThemeWrapper(context, themeId);
            // The view's own theme attributes are read from the unwrapped context. They are
            // applied with force true, so they override matching items from the overlay.
            int platformThemeOverlayId =
                    ThemeContextWrapper.getPlatformThemeResourceId(context, attrs);
            if (platformThemeOverlayId != 0) {
                wrappedContext.getTheme().applyStyle(platformThemeOverlayId, true);
            }
            return wrappedContext;
        }
        return context;

    }

}
