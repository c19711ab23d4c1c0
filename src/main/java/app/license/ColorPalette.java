/*
 * Colour constants parsed from hex strings once, when the class loads. The class is abstract, so
 * it cannot be instantiated directly.
 */
package app.license;

import android.graphics.Color;

public abstract class ColorPalette {

    public static final int colorWhite = Color.parseColor("#FFFFFF");
    public static final int colorBlack = Color.parseColor("#000000");
    public static final int colorGray  = Color.parseColor("#808080");
    public static final int colorRed   = Color.parseColor("#FF0000");
    public static final int colorBlue = Color.parseColor("#2c75ec");

}
