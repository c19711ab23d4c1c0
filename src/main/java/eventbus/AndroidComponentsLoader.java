/*
 * Finds the EventBus Android components implementation by class name through reflection, so this
 * code loads even where that class or Android itself is absent.
 */
package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidComponentsLoader {

    private static final String IMPL_CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    /**
     * True only if the implementation class loads. Only ClassNotFoundException is caught, so other
     * loading errors propagate.
     */
    public static boolean isAndroidAvailable() {
        try {
            // Declares the ClassNotFoundException that loading the implementation class can raise
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Loading the implementation class by name makes it load and initialise.
            Class.forName(IMPL_CLASS_NAME);

            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createAndroidComponents() {
        try {
            Class<?> implClass = Class.forName(IMPL_CLASS_NAME);

            // Needs a public no-argument constructor. Any Throwable, including a missing class, a
            // failing constructor or a failed cast, gives null.
            return (AndroidComponents) implClass.getConstructor().newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Calls Looper.getMainLooper reflectively, so a plain JVM without android.os.Looper gets false
     * instead of a class loading error.
     */
    public static boolean hasMainLooper() {
        boolean hasMainLooper = false;
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method mainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // The method is static, so the receiver is null, and a null result also counts as no
            // main looper.
            Object mainLooperObject = mainLooper.invoke(null);
            if (mainLooperObject != null) {
                hasMainLooper = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }
        return hasMainLooper;
    }
}
