/*
 * Callback for the playback settings screen, with behaviour chosen by kind. Kinds 0 and 2 fill a
 * SettingItem, and kind 2 also sets kind 1 as the row's click handler. Kind 1 opens a rename
 * dialog prefilled with AppLicense.getDlnaServerName. Any other kind handles the multi-player
 * switch: it re-checks the stored licence token before enabling the feature and refreshes the
 * fragment's adapter in both outcomes.
 */
package app.settings;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.ui.CancelClickListener;
import app.collection.ConfirmClickListener;
import app.dialog.AlertDialogBuilder;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.license.ResultCallback;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;

public final class SettingsCallback implements ResultCallback {
    /**
     * Screen that owns the rows; the switch path refreshes its adapter.
     */
    public final PlaybackSettingsFragment fragment;
    public final int kind;

    public SettingsCallback(PlaybackSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object value) {
        switch (kind) {
            case 0: {
                SettingItem item = (SettingItem) value;
                PlaybackSettingsFragment fragment = this.fragment;
                fragment.getClass();
                item.title = new SettingActions(26);
                item.checked = new SettingActions(27);
                // Kind 3 has no case, so it reaches the default branch, and this row's switch runs
                // the licence-checked handler.
                item.hint = new SettingsCallback(fragment, 3);
                return;
            }
            case 1: {
                SettingItemViewHolder holder = (SettingItemViewHolder) value;
                Fragment fragment = this.fragment;
                fragment.getClass();
                // The dialog is built on the main activity, while its layout and field use the
                // fragment's context.
                AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
                builder.setTitle("\u91cd\u547d\u540d");
                LinearLayout layout = new LinearLayout(fragment.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                int padding = AppUtil.dpToPx(20.0f);
                int vertical = AppUtil.dpToPx(10.0f);
                // 20dp on the sides, 10dp on top and no bottom padding, each converted to pixels
                // by dpToPx.
                layout.setPadding(padding, vertical, padding, 0);
                EditText input = new EditText(fragment.getContext());
                input.setHint("\u670d\u52a1\u540d\u79f0");
                input.setTextSize(15.0f);
                input.setText(AppLicense.getDlnaServerName());
                layout.addView(input);
                builder.setView(layout);
                // The confirm listener is given the input field; the cancel button uses
                // CancelClickListener kind 17.
                builder.setPositiveButton("\u786e\u5b9a", new ConfirmClickListener(input, 5));
                builder.setNegativeButton("\u53d6\u6d88", new CancelClickListener(17));
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // Neither the back key nor a touch outside closes the dialog, so only its two
                // buttons do.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Hands the field and the dialog to a helper that focuses the input and raises the
                // keyboard.
                AppUtil.focusAndShowKeyboard(input, dialog);
                return;
            }
            case 2: {
                SettingItem item = (SettingItem) value;
                PlaybackSettingsFragment fragment = this.fragment;
                fragment.getClass();
                item.title = new SettingActions(22);
                item.checked = new SettingActions(23);
                item.hint = new SettingActions(24);
                item.onClick = new SettingsCallback(fragment, 1);
                return;
            }
            default: {
                BaseSettingsFragment fragment = this.fragment;
                fragment.getClass();
                RecyclerView.Adapter adapter = fragment.adapter;
                // Only switching on is checked; switching off is stored with no token check.
                if (Boolean.TRUE.equals(value)) {
                    // Multi-player is a VIP feature: verify the stored licence token
                    PrefsStore prefs = PrefsStore.instance;
                    String expTimestamp = prefs.getString("exp_timestamp", "");
                    String localProId = prefs.getString("localProId", null);
                    String saltId = prefs.getString("SaltId", null);
                    // The token is rebuilt the same way as the About screen's status row: device
                    // id plus salt concatenated with expiry.
                    String token = NativeLib.getToken(AppLicense.getAndroidId(), saltId + expTimestamp);
                    long now = System.currentTimeMillis() / 1000;
                    long parsed = AppUtil.parseLongOrZero(expTimestamp);
                    // Rejects if any piece is missing, the token differs, or a nonzero expiry is
                    // at or before now. A parsed expiry of 0 skips the time test.
                    if (localProId == null || token == null || !TextUtils.equals(localProId, token) || (parsed != 0 && parsed <= now)) {
                        AppUtil.showErrorToast("\u6b64\u529f\u80fd\u4ec5\u5bf9VIP\u7528\u6237\u5f00\u653e");
                        if (adapter != null) {
                            // The preference keeps its old value here, and the refresh makes the
                            // row bind again after the rejected toggle.
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
                // Reached when switching off, or when switching on with a matching token; the
                // Boolean is stored unchanged.
                PrefsStore.instance.putBoolean2("AllowMultiPlayer", (Boolean) value);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }
}
