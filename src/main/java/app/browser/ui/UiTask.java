/*
 * Runs one of several jobs picked by an action code. Codes 0 and 1 show a saved-to-file toast and
 * dismiss the activity's loading HUD if one exists. Code 2 reads the clipboard, pulls out http(s)
 * links and offers them in a centered popup menu. Any other code sends the installed version to a
 * remote update-check service. If that service reports a newer build that is not stored as
 * skipped, it posts an update prompt to the main queue. The update branch does blocking network
 * I/O and leaves all view work to the main queue.
 */
package app.browser.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import app.license.AgentMenu;
import app.license.AppUtil;
import app.license.PrefsStore;
import app.concurrent.QueueBase;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.tool.LoadingHUD;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class UiTask implements Runnable {
    public final MainActivity activity;
    public final int action;

    public UiTask(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.action) {
            case 0: {
                MainActivity mainInstance = MainActivity.instance;
                AppUtil.showToast("已保存到文件");
                LoadingHUD loadingHUD = mainActivity.loadingHud;
                if (loadingHUD != null) {
                    loadingHUD.dismiss();
                    return;
                }
                return;
            }
            case 1: {
                MainActivity mainInstance = MainActivity.instance;
                AppUtil.showToast("已保存到文件");
                LoadingHUD loadingHUD = mainActivity.loadingHud;
                if (loadingHUD != null) {
                    loadingHUD.dismiss();
                    return;
                }
                return;
            }
            case 2: {
                MainActivity mainInstance = MainActivity.instance;
                ClipboardManager clipboardManager = (ClipboardManager) MainActivity.instance.getSystemService("clipboard");
                String clipText = null;
                // Only the first clip item is read. It is coerced to text, so URI or intent clips
                // still yield a string.
                if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                    ClipData primaryClip = clipboardManager.getPrimaryClip();
                    if (primaryClip != null && primaryClip.getItemCount() > 0) {
                        clipText = primaryClip.getItemAt(0).coerceToText(MainActivity.instance).toString();
                    }
                }
                // Stops when there is no text, the text has no "http" substring, or the text
                // equals the last one handled, which pendingUrl keeps so the same clipboard text
                // is not offered twice.
                if (clipText == null || !clipText.contains("http") || TextUtils.equals(clipText, mainActivity.pendingUrl)) {
                    return;
                }
                // Stored before matching, so text with no usable link is also not examined again.
                mainActivity.pendingUrl = clipText;
                // flag 2 = Pattern.CASE_INSENSITIVE
                Matcher matcher = Pattern.compile("https?://[a-zA-Z0-9.-]+(?::\\d+)?(?:/[a-zA-Z0-9._~:/?#\\[\\]@!$&'()*+,;=%-]*)?", 2).matcher(clipText);
                AgentMenu agentMenu = new AgentMenu();
                agentMenu.addText(-1, "从剪切板中找到了一些链接");
                boolean found = false;
                while (matcher.find()) {
                    String link = matcher.group().trim();
                    if (link.startsWith("http")) {
                        // Each link gets its own ActionCallback, bound to that link with code 0.
                        agentMenu.addItem(link, 2131231169, 0, new ActionCallback(mainActivity, link, 0));
                        found = true;
                    }
                }
                if (found) {
                    // ensurePopup runs before popupWindow is used directly, and the menu is shown
                    // only when at least one link was added.
                    agentMenu.ensurePopup();
                    MainActivity current = MainActivity.instance;
                    // gravity 17 = Gravity.CENTER
                    agentMenu.popupWindow.showAtLocation(current.getWindow().getDecorView(), 17, 0, 0);
                    return;
                }
                return;
            }
            default: {
                MainActivity target = this.activity;
                MainActivity mainInstance = MainActivity.instance;
                try {
                    // A form-encoded POST with 5-second connect and read timeouts.
                    URL url = new URL("https://api.pgyer.com/apiv2/app/check");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    httpURLConnection.setConnectTimeout(5000);
                    httpURLConnection.setReadTimeout(5000);
                    // The body is two fixed keys plus the installed versionName. getPackageInfo
                    // can throw NameNotFoundException, which the catch below logs.
                    String str = "_api_key=YOUR_API_KEY&appKey=YOUR_APP_KEY&buildVersion=" + YSApplication.instance.getPackageManager().getPackageInfo(YSApplication.instance.getPackageName(), 0).versionName;
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(str.getBytes());
                    outputStream.flush();
                    outputStream.close();
                    int responseCode = httpURLConnection.getResponseCode();
                    // Status codes 200 to 399 are read from the normal stream and all others from
                    // the error stream, so an error body is still read and parsed.
                    InputStream inputStream = (responseCode < 200 || responseCode >= 400) ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without separators, which JSON parsing tolerates. The
                    // finally block closes the reader and disconnects even if reading fails.
                    try {
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                    } finally {
                        bufferedReader.close();
                        httpURLConnection.disconnect();
                    }
                    // A body that is not JSON throws JSONException, which the catch logs. A body
                    // with no data object ends the check quietly.
                    JSONObject data = new JSONObject(sb.toString()).optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // The opt getters turn missing fields into false or empty strings instead of
                    // throwing.
                    boolean hasNewVersion = data.optBoolean("buildHaveNewVersion");
                    String description = data.optString("buildUpdateDescription");
                    String version = data.optString("buildVersion");
                    String downloadUrl = data.optString("downloadURL");
                    if (hasNewVersion) {
                        PrefsStore prefsStore = PrefsStore.instance;
                        // The prompt is posted only when the reported version differs from the one
                        // stored under skipped_version.
                        if (!TextUtils.equals(prefsStore.getString("skipped_version", ""), version)) {
                            // The main queue receives DeferredTask code 0 with the version,
                            // description and download link.
                            QueueBase.mainQueue.post(new DeferredTask(0, target, version, description, downloadUrl));
                        }
                    }
                    return;
                } catch (Exception e) {
                    // Any failure in the check, whether network, package lookup or parsing, is
                    // logged and otherwise ignored.
                    ViewUtils.logError(e, new StringBuilder("捕获异常: "), "MainActivity", e);
                    return;
                }
            }
        }
    }
}
