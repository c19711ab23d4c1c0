/*
 * Holds an EventBus logger and main-thread support. One shared instance is created at class load
 * when a main looper exists, and it is null otherwise.
 */
package eventbus;

import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Logger;

public abstract class AndroidComponents {
  private static final AndroidComponents INSTANCE;
  public final Logger eventBus;
  public final MainThreadSupport mainThreadSupport;

  static {
    // Runs once at class initialisation. If reflective creation fails, the instance is also null
    // and isAvailable reports false.
    INSTANCE = AndroidComponentsLoader.hasMainLooper() ? AndroidComponentsLoader.createAndroidComponents() : null;
  }

  public AndroidComponents(Logger eventBus, MainThreadSupport defaultAndroidMainThreadSupport) {
    this.eventBus = eventBus;
    this.mainThreadSupport = defaultAndroidMainThreadSupport;
  }

  public static boolean isAvailable() {
    return INSTANCE != null;
  }

  /**
   * May return null, so check isAvailable first.
   */
  public static AndroidComponents getInstance() {
    return AndroidComponents.INSTANCE;
  }
}
