/*
 * Opens the Pro screen from the settings menu and checks what it shows and how redeem-code answers
 * are handled. The first test reads the screen's texts, submits an empty code and follows the shop
 * link. The second builds the callback chain the redeem dialog passes to AppLicense.buyByCode and
 * feeds it okhttp Responses built in memory. It then reads PrefsStore and SettingActions to see
 * what was stored. Its cases run one after another on a single callback and share
 * PrefsStore.instance, so each starts from the state the previous one left.
 */
package com.ixnotro.browser;

import static com.ixnotro.browser.SettingsUi.tap;
import static com.ixnotro.browser.SettingsUi.top;
import static com.ixnotro.browser.SettingsUi.webMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.ui.CallbackRouter;
import app.browser.ui.ChromeClient;
import app.license.AppLicense;
import app.license.PrefsStore;
import app.settings.PromptClickListener;
import app.settings.ProFragment;
import app.settings.SettingActions;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The Pro screen: status, benefits, the redeem-code dialog, and how the licence server's answers are taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class ProScreenTest {

    @After
    public void forget() {
        SettingsUi.forget();
    }

    static ProFragment openPro(MainActivity activity) {
        webMenu(activity, "设置");
        tap(activity, "Pro高级版");
        // The cast fails if the tap did not leave the Pro screen on top.
        return (ProFragment) top(activity);
    }

    @Test
    public void showsLockedStatusAndBenefitsAndTheEmptyCodeSendsNothing() {
        MainActivity activity = SettingsUi.boot();
        ProFragment pro = openPro(activity);
        String shown = SettingsUi.texts(pro.requireView());
        for (String line : new String[]{"会员权益(未解锁)", "1.每日下载次数无限制", "2.下载文件可导出",
                "3.支持多播放器视频播放", "激活方式", "兑换码激活", "恢复购买", "购买兑换码"}) {
            assertTrue(line + " in " + shown, shown.contains(line));
        }

        tap(activity, "兑换码激活");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText code = SettingsUi.editTextIn(dialog.getWindow().getDecorView());
        assertNotNull(code);
        assertEquals("", code.getText().toString());
        // Confirming with an empty field must be refused before any request is made.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        // Refused: the dialog closes, no request starts (no loading), the licence is unchanged.
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, pro.loading.getVisibility());
        assertFalse(AppLicense.isLicenseValid());

        // The footer opens the shop; with no app for fleamarket: it opens as a web page.
        AppStart.findText(activity, "购买兑换码").performClick();
        AppStart.settle();
        // Robolectric records the start instead of launching it; only the URL prefix is checked.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertTrue(shop.getDataString(), shop.getDataString().startsWith("https://www.goofish.com/"));
    }

    static Response answer(int http, String json) {
        // Response.Builder requires a request; the response is built in memory, so no host is ever
        // contacted.
        Request request = new Request.Builder().url("https://license.example:8001/android_router/buyByCode").build();
        // okhttp requires a non-null status message, so any placeholder text works.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(http).message("x")
                .body(ResponseBody.create(json, MediaType.get("application/json"))).build();
    }

    @Test
    public void serverAnswersAreTakenAsTheCodeHandlesThemAndNoForgedSignUnlocks() {
        MainActivity activity = SettingsUi.boot();
        ProFragment pro = openPro(activity);
        EditText input = new EditText(activity);
        input.setText("ABCD-1234");
        // The callback pair the redeem dialog hands to AppLicense.buyByCode.
        ChromeClient reply = new ChromeClient(new CallbackRouter(new PromptClickListener(pro, input, 0), 25), 4);
        PrefsStore prefs = PrefsStore.instance;

        // A refused code (1000..1002) wipes the stored licence and shows the server's message.
        prefs.putString2("old", "localProId");
        // The loading view is shown first so the assertion below proves the answer hid it.
        pro.showLoading();
        reply.onResponse(null, answer(200, "{\"code\":1001,\"msg\":\"兑换码已失效\"}"));
        AppStart.settle();
        assertEquals("兑换码已失效", ShadowToast.getTextOfLatestToast());
        // The read uses a null default, so getting "" shows the key was overwritten with an empty
        // value, not removed.
        assertEquals("", prefs.getString("localProId", null));
        assertEquals(View.GONE, pro.loading.getVisibility());

        // A success whose sign was not made for this device stores nothing and stays locked.
        reply.onResponse(null, answer(200, "{\"code\":200,\"sign\":\"forged\",\"saltId\":\"s\",\"deviceId\":\"d\",\"cdkey\":\"ABCD-1234\",\"exp\":\"\"}"));
        AppStart.settle();
        // The sign fails the device check, so a code-200 answer is reported like any other
        // failure.
        assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("SaltId", null));
        // SettingActions with argument 15 is expected to still report the locked status after the
        // forged answer.
        assertEquals("未解锁", new SettingActions(15).call());
        assertTrue(SettingsUi.texts(pro.requireView()).contains("会员权益(未解锁)"));

        // Any other HTTP status and a transport failure both report a failure.
        reply.onResponse(null, answer(500, "{}"));
        AppStart.settle();
        assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion depend on the toast from onFailure alone.
        ShadowToast.reset();
        reply.onFailure(null, new java.io.IOException("offline"));
        AppStart.settle();
        assertEquals("网络调用失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After every answer above, the expiry key still reads "", so none of them stored an
        // expiry.
        assertEquals("", prefs.getString("exp_timestamp", null));
    }
}
