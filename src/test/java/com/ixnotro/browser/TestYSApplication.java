package com.ixnotro.browser;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import app.license.LocalFileServer;

/**
 * The application Robolectric runs in place of YSApplication (found by its name): each test boots
 * the app, and so starts the file server on port 9527, anew; it is stopped after every test.
 */
public class TestYSApplication extends YSApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        LocalFileServer.instance.stop();
    }
}
