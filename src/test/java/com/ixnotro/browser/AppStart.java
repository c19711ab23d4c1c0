/*
 * Starts the app on the Robolectric host from the command line and drives it with text commands.
 * main hands its arguments to a system property and runs this class under JUnit, so run() builds
 * MainActivity inside Robolectric with the intent the arguments describe. run() then reads
 * commands from standard input, acts on views found by resource id or by shown text, settles the
 * loopers and reports any new toast before printing "ok:". settle, windows, find and findText are
 * also the helpers the other UI tests use to wait, look up views and tap them.
 */
package com.ixnotro.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on the Robolectric host (README's start command): boots YSApplication and
 * MainActivity with the intent that the arguments describe, then performs one command a line from
 * standard input as a user's touch would.
 * Arguments: none (launcher), a URL (VIEW), --text WORDS (SEND text/plain), --file PATH (SEND stream).
 * Commands: click ID, longclick ID, text ID WORDS, back, menu ITEM, intent URL, wait MS, dump, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Prints each failure's trace and exits 0 when the run passed, 1 otherwise, so a script can
     * check the result.
     */
    public static void main(String[] argv) {
        // the test runs in Robolectric's copy of this class: the arguments go through a property
        System.setProperty("appstart.args", String.join("\n", argv));
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Arguments were joined with newlines, so an empty property means no arguments and an argument
     * that itself contains a newline is split in two.
     */
    static String[] args() {
        String a = System.getProperty("appstart.args", "");
        return a.isEmpty() ? new String[0] : a.split("\n");
    }

    static Intent intentFor(String[] a) {
        if (a.length == 0) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (a[0].equals("--text")) {
            return new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length)));
        }
        if (a[0].equals("--file")) {
            return new Intent(Intent.ACTION_SEND).setType("*/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(a[1])));
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(a[0]));
    }

    /** Runs what the main looper and the app's worker threads have queued. */
    public static void settle() {
        // Twenty rounds of idling the main looper with a 50 ms sleep between them give about a
        // second for worker threads to post back; a final idle runs what the last sleep let in. An
        // interrupt returns early and skips that final idle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The roots of every window a user sees now, the newest first: popups, dialogs, the activity. */
    public static List<View> windows(Activity activity) {
        // WindowManagerGlobal's private mViews holds the roots in the order they were added;
        // reversing it puts the newest popup or dialog first.
        List<View> roots = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        java.util.Collections.reverse(roots);
        if (!roots.contains(activity.getWindow().getDecorView())) roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    public static View find(Activity activity, String name) {
        // getIdentifier returns 0 for an unknown name, and then no tree is searched and null comes
        // back.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (View root : windows(activity)) {
            View v = id == 0 ? null : findShown(root, id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown view with this id: hidden tabs hold views with the same ids. */
    static View findShown(View v, int id) {
        // A hidden view ends the search of its whole subtree, so views in hidden tabs are never
        // returned.
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findShown(g.getChildAt(i), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    public static View findText(Activity activity, String text) {
        for (View root : windows(activity)) {
            View v = findText(root, text);
            if (v != null) return v;
        }
        return null;
    }

    static View findText(View v, String text) {
        if (!v.isShown()) return null;
        // The whole text must match. The search climbs to the nearest clickable ancestor so that
        // performClick reaches the row's listener, and returns the text view itself when no
        // ancestor is clickable.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (c != null && !c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
            return c != null && c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Prints shown views one per line, indented two spaces per level: the id's entry name, "-"
     * with no id, or "#" and hex when the id has no resource name, then the class and any text.
     */
    public static void dump(View v, StringBuilder out, String indent) {
        if (!v.isShown()) return;
        String name = "";
        if (v.getId() != View.NO_ID) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                name = "#" + Integer.toHexString(v.getId());
            }
        }
        out.append(indent).append(name.isEmpty() ? "-" : name).append(' ').append(v.getClass().getSimpleName());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, indent + "  ");
        }
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before the first command.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intentFor(args())).setup();
        MainActivity activity = controller.get();
        // the host's Wi-Fi address is this machine's loopback (DLNA casts a local file from it)
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Gives the shadow Wi-Fi a connection whose address is 127.0.0.1.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setInetAddress(InetAddress.getByName("127.0.0.1"));
        settle();
        System.out.println("started: " + activity.getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // At most three parts, so "text et_search hello world" keeps "hello world" whole as
            // the text.
            String[] p = line.split(" ", 3);
            String cmd = p[0];
            // Toasts are compared by identity with the one before the command, so only a newly
            // shown toast is printed.
            CharSequence toastBefore = ShadowToast.getTextOfLatestToast();
            if (cmd.equals("quit")) break;
            if (cmd.equals("dump")) {
                StringBuilder out = new StringBuilder();
                for (View root : windows(activity)) dump(root, out, "");
                System.out.print(out);
            } else if (cmd.equals("wait") && p.length == 2) {
                // lets the app's clock run on, for what it posts with a delay
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(p[1])));
            } else if (cmd.equals("back")) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else if (cmd.equals("intent")) {
                controller.newIntent(intentFor(line.substring(7).trim().split(" ")));
            } else if (cmd.equals("menu")) {
                // substring(5) drops "menu " and the rest is matched as whole text, spaces
                // included.
                View v = findText(activity, line.substring(5).trim());
                if (v == null) System.out.println("no item: " + line.substring(5)); else v.performClick();
            } else if (p.length >= 2 && (cmd.equals("click") || cmd.equals("longclick") || cmd.equals("text"))) {
                View v = find(activity, p[1]);
                if (v == null) {
                    System.out.println("no view: " + p[1]);
                } else if (cmd.equals("click")) {
                    // as a touch: the view, or the row around it that takes the tap
                    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    v.performClick();
                } else if (cmd.equals("longclick")) {
                    v.performLongClick();
                } else if (v instanceof EditText) {
                    ((EditText) v).setText(p.length > 2 ? p[2] : "");
                    int action = ((EditText) v).getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
                    ((EditText) v).onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_GO : action);
                } else {
                    System.out.println("not a text field: " + p[1]);
                }
            } else {
                System.out.println("unknown command: " + line);
            }
            // Every command, including unknown ones, is followed by settle and an "ok:" line, so a
            // script can wait for one reply per line.
            settle();
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != toastBefore) System.out.println("toast: " + toast);
            System.out.println("ok: " + line);
        }
    }
}
