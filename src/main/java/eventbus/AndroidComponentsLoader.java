package eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class AndroidComponentsLoader {

    private static final String IMPL_CLASS_NAME = "org.greenrobot.eventbus.android.AndroidComponentsImpl";

    public static boolean isAndroidAvailable() {
        try {
            // Declares the ClassNotFoundException that loading the implementation class can raise
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading the static field forces the implementation class to load and initialise.
            int i = AndroidComponentsImpl.d;

            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createAndroidComponents() {
        try {
            int i = AndroidComponentsImpl.d;

            // Any failure, including linkage errors, yields null instead of propagating.
            return (AndroidComponents) AndroidComponentsImpl.class.getConstructor().newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean hasMainLooper() {
        boolean hasMainLooper = false;
        try {
            // Reflection keeps this class loadable on a plain JVM where android.os.Looper does not
            // exist.
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method mainLooper = looperClass.getDeclaredMethod("getMainLooper");
            Object mainLooperObject = mainLooper.invoke(null);
            // Only a non-null main looper counts as available.
            if (mainLooperObject != null) {
                hasMainLooper = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
        }
        return hasMainLooper;
    }
}
