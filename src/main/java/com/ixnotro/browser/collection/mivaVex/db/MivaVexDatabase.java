/*
 * Version-2 Room database over CollectionEntry, kept in a file named "MivaVex" and built once with
 * the 1-to-2 migration. Static helpers serve collection groups: names are stored in preferences as
 * one string joined by "><-><", and they are read back with the default group forced to the front.
 * A dialog asks for a new group title and hands the field and the caller's callback to
 * GroupNameDialogListener.
 */
package com.ixnotro.browser.collection.mivaVex.db;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.YSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import app.dialog.AlertDialogBuilder;
import app.browser.ui.CancelClickListener;
import app.license.AppUtil;
import app.license.BiResultCallback;
import app.license.PrefsStore;
import app.mivavex.db.AddColumnMigration;
import app.mivavex.db.CollectionEntry;
import app.mivavex.db.GroupNameDialogListener;
import app.mivavex.db.M3u8Callback;

@Database(version = 2, entities = {CollectionEntry.class})
public abstract class MivaVexDatabase extends RoomDatabase {
    public static volatile MivaVexDatabase instance;

    public static MivaVexDatabase getInstance() {
        if (instance == null) {
            synchronized (MivaVexDatabase.class) {
                if (instance == null) {
                    // Without MIGRATION_1_2, opening a file still at version 1 would fail, since
                    // Room needs a migration path up to version 2.
                    instance = Room.databaseBuilder(
                            YSApplication.instance.getApplicationContext(),
                            MivaVexDatabase.class,
                            "MivaVex"
                    ).addMigrations(MIGRATION_1_2).build();
                }
            }
        }
        return instance;
    }

    // A static initializer, so it is set when the class loads, before getInstance can read it,
    // even though it is declared further down.
    public static final AddColumnMigration MIGRATION_1_2 = new AddColumnMigration(1, 2, 0);

    // Returns the text after the first start and before the next end, or null if either is
    // missing; e.g. text "a[b]c", start "[", end "]": index 1 becomes 2, end is found at 3, result
    // "b".
    public static String extractBetween(String text, String start, String end) {
        int startIndex = text.indexOf(start);
        if (startIndex == -1) return null;
        startIndex += start.length();
        int endIndex = text.indexOf(end, startIndex);
        if (endIndex == -1) return null;
        return text.substring(startIndex, endIndex);
    }

    public static ArrayList getCollectionGroupNames() {
        String saveData = PrefsStore.instance.getString("collectionGroupNames", null);
        ArrayList cache = new ArrayList();
        if (saveData != null) {
            // The separator has no regex metacharacters, so "Films><-><Music" splits into Films
            // and Music.
            String[] value = saveData.split("><-><");
            cache.addAll(Arrays.asList(value));
        }
        // The default group is always listed first.
        cache.remove("个人收藏");
        cache.add(0, "个人收藏");
        return cache;
    }

    public static void saveCollectionGroupNames(ArrayList names) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = names.iterator();
        // Puts the separator only between names: A, B, C become "A><-><B><-><C", and an empty list
        // stores an empty string.
        if (it.hasNext()) {
            while(true) {
                sb.append(it.next());
                if (!it.hasNext()) {
                    break;
                }
                sb.append("><-><");
            }
        }
        PrefsStore.instance.putString2(sb.toString(),"collectionGroupNames");
    }

    public static void showCreateGroupDialog(final BiResultCallback listener) {
        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(MainActivity.instance);
        alertDialogBuilder.setTitle("新建组");

        LinearLayout linearLayout = new LinearLayout(MainActivity.instance);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int margin = AppUtil.dpToPx(20);
        linearLayout.setPadding(margin, AppUtil.dpToPx(10), margin, 0);
        EditText editText = new EditText(MainActivity.instance);
        editText.setTextSize(15);
        editText.setHint("标题");
        linearLayout.addView(editText);

        alertDialogBuilder.setView(linearLayout);

        alertDialogBuilder.setPositiveButton("确定", new GroupNameDialogListener(editText, listener, 0));
        alertDialogBuilder.setNegativeButton("取消", new CancelClickListener(5));

        AlertDialog alertDialog = alertDialogBuilder.create();
        // Back presses and outside taps cannot dismiss it, so only the two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        AppUtil.focusAndShowKeyboard(editText, alertDialog);
    }


    public abstract M3u8Callback getMivaVexDao();
}
