package app.webview;

import android.os.Bundle;

import app.settings.BaseSettingsFragment;
import app.settings.SettingsTask;

/**
 * Web settings: UA, search engine and blacklist pages, then the switches for reopening the last
 * page, incognito mode and opening external apps. SettingsTask's builder kinds configure each row.
 */
public class WebSettingsFragment extends BaseSettingsFragment {
    @Override
    public final String getTitle() {
        return "\u7f51\u9875\u8bbe\u7f6e";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addHeader();
        addItem(new SettingsTask(19));  // 浏览器标识(UA)
        addItem(new SettingsTask(14));  // 搜索引擎
        addItem(new SettingsTask(3));   // 网页黑名单

        addHeader();
        addItem(new SettingsTask(20));  // 启动时打开上次页面
        addItem(new SettingsTask(21));  // 无痕模式
        addItem(new SettingsTask(22));  // 允许网页跳转外部APP
    }
}
