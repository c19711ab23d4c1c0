/*
 * Handles the Pro screen's activation flow by kind. Kind 1 opens a dialog for a redemption code,
 * whose confirm button passes the code on through PromptClickListener. Any kind other than 0 and 1
 * shows the loading view and calls AppLicense.buyByCode with "*". Kind 0 receives the activation
 * result message, hides the loading view and checks the stored license again to choose a success
 * or error toast.
 */
package app.settings;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.dialog.AlertDialogBuilder;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.license.ResultCallback;

import com.example.nativelib.NativeLib;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.tool.LoadingHUD;

public final class ProCallback implements ResultCallback {
    public final ProFragment fragment;
    public final int kind;

    public ProCallback(final ProFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(final Object value) {
        switch (kind) {
            case 0:
                final String message = (String) value;
                final LoadingHUD loading = fragment.loading;
                if (loading != null) {
                    loading.hide();
                }

                final PrefsStore pref1 = PrefsStore.instance;
                final String string1 = pref1.getString("exp_timestamp", "");
                final String string2 = pref1.getString("localProId", null);
                final String string3 = pref1.getString("SaltId", null);
                final String token = NativeLib.getToken(AppLicense.getAndroidId(), string3 + string1);

                final long milliseconds = System.currentTimeMillis();
                final long parseLongOrZero = AppUtil.parseLongOrZero(string1);

                // Same test as SettingActions kind 15. The stored id must equal the token made
                // from the device id and the salt plus expiry, and the expiry, in seconds, must be
                // 0 or later than now. At 1,000,000 ms an expiry of 1001 passes and 1000 fails.
                if (string2 != null && token != null && TextUtils.equals(string2, token) && (parseLongOrZero == 0L || parseLongOrZero > milliseconds / 1000)) {
                    AppUtil.showWarningToast("激活成功");
                } else {
                    // The message from the license call is shown when present; otherwise a fixed
                    // failure text is shown.
                    AppUtil.showErrorToast(message == null ? "激活失败" : message);
                }
                return;
            case 1:
                final SettingItemViewHolder item1 = (SettingItemViewHolder) value;
                final ProFragment thisFragment1 = fragment;

                final AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
                builder.setTitle("输入兑换码");

                final LinearLayout layout = new LinearLayout(thisFragment1.getContext());
                layout.setOrientation(LinearLayout.VERTICAL);

                int dpValue = AppUtil.dpToPx(20.0F);
                int dpValue2 = AppUtil.dpToPx(10.0F);
                // 20 dp on the left and right, 10 dp on top, none at the bottom.
                layout.setPadding(dpValue, dpValue2, dpValue, 0);

                final EditText editText = new EditText(thisFragment1.getContext());
                editText.setTextSize(15.0F);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                layout.addView(editText);

                builder.setView(layout);
                builder.setPositiveButton("确定", new PromptClickListener(thisFragment1, editText, 0));
                builder.setNegativeButton("取消", new CancelClickListener());

                final AlertDialog dialog = builder.show();
                // Not cancelable, so back presses and taps outside leave the dialog open.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                AppUtil.focusAndShowKeyboard(editText, dialog);
                return;
        }

        // Reached only for kinds other than 0 and 1, because both of those cases return.
        final SettingItemViewHolder holder = (SettingItemViewHolder) value;

        final ProFragment thisFragment = fragment;

        thisFragment.showLoading();
        AppLicense.buyByCode("*", new ProCallback(thisFragment, 0));
    }
}
