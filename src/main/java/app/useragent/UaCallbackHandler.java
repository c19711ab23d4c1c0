/*
 * Bundles several small callbacks for the user-agent screens into one class, and what target means
 * depends on the method called. It delivers file-chooser results to a ChromeClient, opens the
 * editor for a tapped row, and pushes loaded rows into the list fragment. As a background job it
 * seeds and queries the user-agent table. UaListFragment posts a kind 2 instance as the job and a
 * kind 0 instance as the callback in one DispatchTask.
 */
package app.useragent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import adblock.AdHostInsertTransaction;
import adblock.RoomQueryFunction;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.setting.web.ua.db.UADatabase;

import java.util.List;

import app.search.SearchFragment;

import app.useragent.db.UserAgentRepository;
import androidx.room.util.DBUtil;
import app.useragent.db.UserAgentItem;

import app.license.AppUtil;
import app.license.Job;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.license.ResultCallback;

import app.browser.web.ActionCallback;
import app.browser.web.ChromeClient;

/**
 * One class fills several callback roles, and target must match the role used: a
 * ChromeClient for onActivityResult, a UaViewHolder for perform, a UaListFragment for
 * onResult kind 0, an ActionCallback for other kinds, and a UADatabase for call.
 */
public final class UaCallbackHandler implements ResultCallback,MenuAction, Job, ActivityResultCallback {

    /**
     * Only onResult switches on this: 0 selects the list refresh, and every other value selects
     * the ActionCallback path.
     */
    public final int kind;
    public final Object target;

    public UaCallbackHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onActivityResult(Object obj) {
        // uris stays null when the result code is not RESULT_OK or no data came back, and that
        // null is what the waiting callback receives.
        ActivityResult result = (ActivityResult) obj;
        ChromeClient chromeClient=(ChromeClient) target;
        Uri[] uris = null;
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();
            // 检查是否有多个文件选择
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                uris = new Uri[count];
                for (int i = 0; i < count; i++) {
                    uris[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else {
                if (data.getData() != null) {
                    uris = new Uri[]{data.getData()};
                }
            }
        }

        // Clearing the field after delivery answers each chooser request once; a later result with
        // no pending request is dropped.
        if (chromeClient.filePathCallback != null) {
            chromeClient.filePathCallback.onReceiveValue(uris);
            chromeClient.filePathCallback = null;
        }
    }

    @Override
    public void perform() {
        final UaViewHolder holder=(UaViewHolder) this.target;
        // Built-in rows have canEdit false and only get a toast saying built-in user agents cannot
        // be edited. Other rows open the editor with entry preset, which its onViewCreated uses to
        // switch to edit mode.
        if(!holder.entry.canEdit) {
            AppUtil.showInfoToast("内置UA不能编辑");
        }else {
            // 编辑
            UaEditFragment fragment = new UaEditFragment();
            fragment.entry = holder.entry;
            MainActivity.instance.replaceFragment(fragment);
        }
    }

    @Override
    public void onResult(Object obj) {
        switch (this.kind) {
            case 0:
                // The list is cleared and refilled in place because the adapter reads this same
                // uaList object; notifyDataSetChanged then redraws every row.
                List<UserAgentItem> result = (List<UserAgentItem>) obj;
                UaListFragment listFragment=(UaListFragment) target;
                listFragment.uaList.clear();
                listFragment.uaList.addAll(result);
                listFragment.adapter.notifyDataSetChanged();
                break;
            default:
                // Any non-zero kind expects a SearchFragment result and forwards it to the
                // ActionCallback target with a null second argument.
                SearchFragment s=(SearchFragment) obj;
                ((ActionCallback)this.target).onResult(s, null);
        }
    }

    @Override
    public Object call() {
        UADatabase u =(UADatabase) this.target;
        // Seeding runs only while the UserAgentDefault flag is false. The default row with a null
        // value is inserted first, then the five presets in array order, each in its own blocking
        // write, and the flag is set after the last one.
        if(!PrefsStore.instance.getBoolean("UserAgentDefault", false)) {
            final String[][] ds = {
                    {"iOS Safari", "Mozilla/5.0 (iPhone; CPU iPhone OS 16_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.4 Mobile/15E148 Safari/604.1"},
                    {"iPad Safari", "Mozilla/5.0 (iPad; CPU iPad OS 16_4_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/16.4 Mobile/15E148 Safari/604.1"},
                    {"Mac Safari", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/18.6 Safari/605.1.15"},
                    {"手机QQ", "Mozilla/5.0 (iPhone; CPU iPhone OS 13_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/17F75 QQ/8.9.10.668 V1_IPH_SQ_8.9.10_1_APP_A Pixel/1125 SimpleUISwitch/0 StudyMode/0 CurrentMode/0 CurrentFontScale/1.000000 QQTheme/2105 AppId/537134832 Core/WKWebView Device/Apple(iPhone X) NetType/WIFI QBWebViewType/1 WKType/1"},
                    {"Mac Chrome", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/139.0.0.0 Safari/537.36"}
            };
            UserAgentRepository dao = UADatabase.instance.getUADao();
            UserAgentItem item = new UserAgentItem(false);
            item.title = "默认";
            item.value = null;
            AdHostInsertTransaction insert = new AdHostInsertTransaction(dao, item, 8);
            DBUtil.performBlocking(dao.database, false, true, insert);
            for (String[] s : ds) {
                UserAgentItem item1 = new UserAgentItem(false);
                item1.title = s[0];
                item1.value = s[1];
                UserAgentRepository dao1 = UADatabase.instance.getUADao();
                AdHostInsertTransaction insert1 = new AdHostInsertTransaction(dao1, item1, 8);
                DBUtil.performBlocking(dao1.database, false, true, insert1);
            }
            PrefsStore.instance.putBoolean2("UserAgentDefault", true);
        }
        // The read happens on every call after any seeding, so a fresh install returns the seeded
        // rows.
        UserAgentRepository dao = u.getUADao();
        RoomQueryFunction query = new RoomQueryFunction(14);
        return (List) DBUtil.performBlocking(dao.database, true, false, query);
    }
}
