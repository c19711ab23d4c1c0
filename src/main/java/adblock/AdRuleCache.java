/*
 * Builds an ordered list of request header variants for a page and steps through it per host. The
 * first constructor makes 14 ParamBundle entries, seven Referer choices times two Origin choices.
 * It rotates the list so the entry named by the page host's saved "RuleId_" preference comes
 * first. recordHit advances a per-host counter, findRule maps that counter onto the list, and
 * saveRule writes the current entry out to preferences. The second constructor wraps the ad host
 * database instead, which only count() uses. Each group of methods casts rules and counts to its
 * own types, so the two groups can't be used on the same instance.
 */
package adblock;

import app.download.ui.ParamBundle;

import android.text.TextUtils;

import androidx.room.util.DBUtil;

import com.ixnotro.browser.adblocker.db.AdHostDatabase_Impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import app.license.PrefsStore;

// Holds either the rule list and the hit counts, or the ad host database and its adapter.
public final class AdRuleCache {

    /**
     * An ArrayList of ParamBundle, or an AdHostDatabase_Impl, depending on which constructor built
     * the instance.
     */
    public final Object rules;
    /**
     * Either a map from host (null becomes "-") to hit index, or an InsertAdapter.
     */
    public final Object counts;

    public AdRuleCache(String videoUrl, String mainUrl, String iframeUrl, String ua) {
        counts = new ConcurrentHashMap<String, Integer>();

        // Each entry's name joins one of these with one ORI code, for example REFFM plus ORI1
        // gives REFFMORI1.
        String[] refs = new String[]{"REFM", "REFI", "REFFM", "REFFI", "REFV", "REFFV", "REFW0"};
        String[] oris = new String[]{"ORI0", "ORI1"};

        ArrayList<ParamBundle> list = new ArrayList<>();

        String last = null;
        String host = null;
        try {
            // A malformed mainUrl leaves host null, so no saved rule is looked up and each bundle
            // gets a null host.
            host = new URL(mainUrl).getHost();
        }catch(Exception ignored) {}
        if(host != null) last = PrefsStore.instance.getString("RuleId_" + host, null);

        int top = 0;
        for(String refName : refs) {
            for(String v : oris) {
                HashMap<String, String> header = new HashMap<>();

                String name = refName + v;

                switch(refName) {
                    case "REFM":
                        // originOf returns null for an unparsable URL, and that null is stored as
                        // the Referer value.
                        header.put("Referer",originOf(mainUrl));
                        break;
                    case "REFI":
                        header.put("Referer",originOf(iframeUrl));
                        break;
                    case "REFFM":
                        header.put("Referer",mainUrl);
                        break;
                    case "REFFI":
                        header.put("Referer",iframeUrl);
                        break;
                    case "REFV":
                        header.put("Referer",originOf(videoUrl));
                        break;
                    case "REFFV":
                        header.put("Referer",videoUrl);
                        break;
                    // REFW0 variants carry no Referer header at all.
                    case "REFW0":
                        break;
                }

                // ORI1 variants also send the main page's origin as Origin; ORI0 variants send
                // none.
                if(TextUtils.equals(v, "ORI1")) header.put("Origin", originOf(mainUrl));

                if(ua != null) header.put("User-Agent", ua);

                // The rule remembered for this host goes to the front
                if(last != null && last.contains(name)) top = list.size();

                // top was set just before this add, so it equals this bundle's index. contains()
                // is a substring test, and a later match replaces an earlier one.
                ParamBundle bundle = new ParamBundle(name, header, host);

                list.add(bundle);
            }
        }

        ArrayList<ParamBundle> newList = new ArrayList<>();
        // Rotation keeps the relative order: with top = 5, entries 5 to 13 come first, then 0 to
        // 4. A top of 0 means no match, or the first entry matched, and the list is used as built.
        if(top != 0) {
            List<ParamBundle> head = list.subList(0, top);
            List<ParamBundle> tail = list.subList(top, list.size());
            newList.addAll(tail);
            newList.addAll(head);
        }else {
            newList = list;
        }

        rules = newList;
    }

    /* Returns protocol://host[:port] of the url, or null if it cannot be parsed. */
    public static String originOf(String url) {
        // Stays null if URL parsing throws.
        String x = null;
        try {
            URL y = new URL(url);
            x = y.getProtocol() + "://" + y.getHost();
            int z = y.getPort();
            if (z != -1) x += ":" + z;
        } catch (Exception ignored) {
        }

        return x;
    }

    // Only valid for the instance built around the database
    public int count(){
        // The query runs through DBUtil.performBlocking on the calling thread, read-only and
        // outside a transaction, and its result is cast to Integer.
        RoomQueryFunction roomQueryFunction = new RoomQueryFunction(0);

        // On an instance built with the rule list, rules is an ArrayList and this cast throws
        // ClassCastException.
        AdHostDatabase_Impl db = (AdHostDatabase_Impl) rules;
        return (Integer) DBUtil.performBlocking(db, true, false, roomQueryFunction);
    }

    /**
     * Moves the host on to its next rule.
     */
    @SuppressWarnings("unchecked")
    public void recordHit(String host) {
        // All null hosts share the one "-" key.
        String key = host == null ? "-" : host;
        ConcurrentHashMap<String, Integer> counts = (ConcurrentHashMap<String, Integer>) this.counts;
        Integer v = counts.get(key);
        // A missing count starts at -1, so the first hit stores 0 and selects the first entry,
        // which is the saved rule when one was rotated to the front.
        v = v == null ? -1 : v;
        counts.put(key, v + 1);
    }

    /**
     * @return the rule for the host's current index, or null if no hit was recorded
     */
    @SuppressWarnings("unchecked")
    public ParamBundle findRule(String host) {
        String key = host == null ? "-" : host;
        Integer v = ((ConcurrentHashMap<String, Integer>) counts).get(key);
        v = v == null ? -1 : v;

        ArrayList<ParamBundle> rules = (ArrayList<ParamBundle>) this.rules;
        // The modulo wraps the counter: with 14 rules, index 14 (the fifteenth hit) returns entry
        // 0 again. Before any hit the result is null.
        return v >= 0 ? rules.get(v % rules.size()) : null;
    }

    /**
     * Stores the host's current rule as the one to try first next time.
     */
    @SuppressWarnings("unchecked")
    public void saveRule(String host) {
        String key = host == null ? "-" : host;
        Integer v = ((ConcurrentHashMap<String, Integer>) counts).get(key);
        v = v == null ? -1 : v;
        ArrayList<ParamBundle> rules = (ArrayList<ParamBundle>) this.rules;
        // There is no wrap here, unlike in findRule: once the counter reaches rules.size(),
        // nothing is saved.
        if(rules != null && v >= 0 && v < rules.size()){
            ParamBundle header = rules.get(v);
            String hdr = header.value;
            // Both the bundle's value and its name must be non-null for anything to be stored.
            if(hdr != null) {
                String name = header.name;
                if(name != null) PrefsStore.instance.putString2(name, "RuleId_" + hdr);
            }
        }
    }

    public AdRuleCache(AdHostDatabase_Impl database) {
        rules = database;
        // counts holds an InsertAdapter here, so the casts in recordHit, findRule and saveRule
        // would fail on this instance.
        counts = new InsertAdapter(0);
    }
}
