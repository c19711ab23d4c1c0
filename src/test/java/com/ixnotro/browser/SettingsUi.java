package com.ixnotro.browser;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the settings tests share: boot, open a screen from the web menu, find rows on the top screen. */
final class SettingsUi {
    private SettingsUi() {
    }

    /** Preference keys the settings jobs write; each test starts without them, as a fresh install. */
    static final String[] KEYS = {"AutoParseClipboard", "OpenLastWebPage", "isIncognitoMode", "AllOpenThirdApp",
            "AllowMultiPlayer", "AllowBackgroundPlay", "PlayerPositionRecord", "PlayerMutePlay", "DownloadMaxCount",
            "Allow4GDownload", "localProId", "SaltId", "exp_timestamp", "UserAgentDefault", "currentUserAgentEngineId"};

    /**
     * App statics outlive one test in the same JVM: drop what these jobs stored (their preferences
     * and the UA database handle, which carries the chosen UA), so the next test starts fresh.
     */
    static void forget() {
        android.content.SharedPreferences.Editor editor = app.license.PrefsStore.instance.prefs.edit();
        for (String key : KEYS) editor.remove(key);
        editor.commit();
        com.ixnotro.browser.setting.web.ua.db.UADatabase.instance = null;
    }

    static MainActivity boot() {
        forget();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppStart.settle();
        return activity;
    }

    /** Opens the bottom web menu with the toolbar button that shows it (ActionClick mode 0), then taps its item. */
    static void webMenu(MainActivity activity, String item) {
        for (String button : new String[]{"menuButton", "homeButton"}) {
            View v = AppStart.find(activity, button);
            View.OnClickListener l = v == null ? null : org.robolectric.Shadows.shadowOf(v).getOnClickListener();
            if (l instanceof app.browser.web.ActionClick && ((app.browser.web.ActionClick) l).mode == 0) {
                v.performClick();
                AppStart.settle();
                break;
            }
        }
        View cell = AppStart.findText(activity, item);
        assertNotNull("web menu item " + item, cell);
        cell.performClick();
        AppStart.settle();
    }

    /** The screen the user sees on top: the last fragment added. */
    static Fragment top(MainActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    /** The clickable row of the top screen that shows this text. */
    static View row(MainActivity activity, String text) {
        View v = AppStart.findText(top(activity).requireView(), text);
        assertNotNull("row " + text, v);
        return v;
    }

    static void tap(MainActivity activity, String text) {
        row(activity, text).performClick();
        AppStart.settle();
    }

    /** A view of the list row that shows this text, by id name (summary, switchView, arrow ...). */
    static View inRow(MainActivity activity, String text, String idName) {
        View row = textView(top(activity).requireView(), text);
        assertNotNull("row " + text, row);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return row.findViewById(id);
    }

    static String summary(MainActivity activity, String text) {
        TextView v = (TextView) inRow(activity, text, "summary");
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    static void toggle(MainActivity activity, String text) {
        inRow(activity, text, "switchView").performClick();
        AppStart.settle();
    }

    static String title(MainActivity activity) {
        View v = top(activity).requireView();
        int id = activity.getResources().getIdentifier("title", "id", activity.getPackageName());
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void back(MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
        AppStart.settle();
    }

    /** Settles until the condition holds, at most about 10 s. */
    static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) AppStart.settle();
        return condition.getAsBoolean();
    }

    static TextView textView(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = textView(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    static android.widget.EditText editTextIn(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText r = editTextIn(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Every TextView text under v, for messages. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
