package compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.j_2;

public abstract class OnBackInvokedCompat {
  public static OnBackInvokedCallback toOnBackInvokedCallback(Object callback) {
    // An unchecked cast: any other object type fails with ClassCastException.
    return (OnBackInvokedCallback) callback;
  }

  public static void registerCallback(OnBackInvokedDispatcher dispatcher, j_2 fixedCallback) {
    // Overlay priority means this callback is offered back events ahead of default-priority
    // callbacks.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, fixedCallback);
  }
}
