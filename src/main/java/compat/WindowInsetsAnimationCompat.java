/*
 * Static wrappers that call the platform insets-animation constructors and the SDK extension query
 * directly, plus a method that does nothing.
 */
package compat;

import android.graphics.Insets;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class WindowInsetsAnimationCompat {

  public static int getExtensionVersion(){
    // Returns the extension level the device reports for the R release.
    return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
  }

  public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
    // The bounds hold the lower and upper insets that an insets animation spans.
    return new WindowInsetsAnimation.Bounds(lower, upper);
  }

  public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
    return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
  }

  public static void noOp() {

  }
}
