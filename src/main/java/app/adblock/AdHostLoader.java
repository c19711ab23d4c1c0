/*
 * Imports host lists from raw resources into the ad host database, once per list key.
 * loadHostsFromRaw skips a list whose preference flag is already set. Otherwise it counts the
 * rows, parses the resource with parseHosts, inserts the set with AdHostInsertTransaction inside a
 * blocking write transaction, sets the flag, counts again and logs the change. Errors are logged
 * and swallowed.
 */
package app.adblock;

import adblock.AdHostInsertTransaction;
import adblock.AdRuleCache;
import adblock.RuleHolder;

import app.browser.ui.ViewUtils;
import app.license.PrefsStore;

import android.util.Log;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.YSApplication;
import com.ixnotro.browser.adblocker.db.AdHostDatabase;
import com.ixnotro.browser.adblocker.db.AdHostDatabase_Impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;

public final class AdHostLoader {

    /**
     * The flag is set only after the insert returns, so an exception leaves it unset and the list
     * is retried on the next call.
     */
    public static void loadHostsFromRaw(int rawResId, String prefix, String key) {
        try {
            String prefKey = "adFile".concat(key);
            if (!PrefsStore.instance.getBoolean(prefKey, false)) {
                int beforeCount = AdHostDatabase.getInstance().getAdHostDao().count();

                HashSet<RuleHolder> hosts = parseHosts(rawResId, prefix);
                AdRuleCache adHostDao = AdHostDatabase.getInstance().getAdHostDao();
                AdHostInsertTransaction runnable = new AdHostInsertTransaction(adHostDao, hosts, 0);
                // Under Room's DBUtil.performBlocking signature, the two flags mean not read-only
                // and inside a transaction, so the whole set is written as one transaction.
                DBUtil.performBlocking((AdHostDatabase_Impl) adHostDao.rules, false, true, runnable);

                PrefsStore.instance.putBoolean2(prefKey, true);

                int afterCount = AdHostDatabase.getInstance().getAdHostDao().count();
                // The log shows the parsed size and the real growth. For example, 1000 parsed
                // hosts with counts of 5000 before and 5600 after log 1000 and 600.
                Log.e("AdBlockManager", String.format("%s, 共%d条，去重后新增%d条", key, hosts.size(), afterCount - beforeCount));
            }
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("捕获异常: "), "AdBlockManager", e);
        }
    }

    /**
     * Returns a set that is never null; on a read error it holds whatever was parsed before the
     * failure.
     */
    public static HashSet<RuleHolder> parseHosts(int rawResId, String prefix) {
        HashSet<RuleHolder> hosts = new HashSet<>();
        try {
            InputStream inputStream = YSApplication.instance.getResources().openRawResource(rawResId);
            // The InputStreamReader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            try {
                String line;
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.startsWith(prefix)) {
                        String host = line.substring(prefix.length()).trim();

                        RuleHolder rule = new RuleHolder();
                        rule.ruleId = host;
                        // Whether equal hosts collapse in the HashSet depends on how RuleHolder
                        // defines equality.
                        hosts.add(rule);
                    }
                }
            } catch (IOException e) {
                Log.e("AdBlockManager", "捕获异常: " + e.getMessage(), e);
            } finally {
                try {
                    // Closing the reader runs whether or not the read loop failed.
                    reader.close();
                } catch (IOException e) {
                    Log.e("AdBlockManager", "捕获异常: " + e.getMessage(), e);
                }
            }
        } catch (Exception e) {
            ViewUtils.logException(e, new StringBuilder("捕获异常: "), "AdBlockManager", e);
        }
        return hosts;
    }
}
