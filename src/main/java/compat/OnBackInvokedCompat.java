/*
 * Static helpers for the platform back callback API. One casts an object to OnBackInvokedCallback,
 * and one registers a callback at overlay priority, ahead of default-priority callbacks.
 */
package compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;


public abstract class OnBackInvokedCompat {
  public static OnBackInvokedCallback toOnBackInvokedCallback(Object callback) {
    // An object that is not a callback throws ClassCastException here.
    return (OnBackInvokedCallback) callback;
  }

  public static void registerCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback fixedCallback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, fixedCallback);
  }
}
