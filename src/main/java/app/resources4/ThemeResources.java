/*
 * Static helpers that resolve a color state list or a drawable for a resource id against a
 * caller's context, so no instance is ever created and the constructor stays private.
 */
package app.resources4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

public final class ThemeResources {

    private ThemeResources() {}

    public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int colorId) {
        // ContextCompat picks the lookup that fits the running API level and applies the context's
        // theme.
        return ContextCompat.getColorStateList(context, colorId);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableId) {
        // Goes through AppCompat's shared ResourceManagerInternal singleton instead of
        // ContextCompat, and may return null.
        return ResourceManagerInternal.get().getDrawable(context, drawableId);
    }
}
