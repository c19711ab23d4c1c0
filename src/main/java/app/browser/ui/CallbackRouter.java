/*
 * Adapts one object to many callback interfaces: each instance pairs an int type with a target
 * object, and each method casts target to the class it needs. The methods that switch on type
 * (accept, perform, onResult, onToggle, draw, run) pick a branch for each listed type and send any
 * other value to a default branch. The remaining methods ignore type and assume target fits them.
 * A router must be built with the type and target its calling site expects, because a mismatch
 * shows up only as a ClassCastException when the callback fires.
 */
package app.browser.ui;

import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.extractor.CeaUtil;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.room.util.DBUtil;

import com.example.nativelib.NativeLib;
import com.google.common.collect.ImmutableList;
import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.searchEngine.db.SearchEngineDatabase;
import com.ixnotro.browser.tool.LoadingHUD;
import com.ixnotro.browser.tool.view.UITextField;

import adblock.AdHostInsertTransaction;
import adblock.RoomQueryFunction;
import app.collection.ActionCallback;
import app.collection.DialogActionListener;
import app.collection.EditTextSubmitListener;
import app.concurrent.QueueBase;
import app.download.DownloadTask;
import app.collection.db.HomeCollectionItem;
import app.license.AppLicense;
import app.license.AppUtil;
import app.license.CancelCallback;
import app.license.MenuAction;
import app.license.PrefsStore;
import app.license.ResultCallback;
import app.license.ResultSupplier;
import app.license.ToggleListener;
import app.settings.ProFragment;
import app.settings.PromptClickListener;
import app.settings.SettingItemViewHolder;
import app.settings.SettingTextAction;
import app.home.collection.CollectionView;
import app.blacklist.PlaybackHistory;
import app.videohistory.ui.VideoHistoryFragment;
import history.ui.HistoryFragment;
import offline.files.OfflineFileListFragment;
import searchengine.SearchEngineEditFragment;
import searchengine.SearchEngineListFragment;
import searchengine.SearchEngineViewHolder;
import app.searchengine.SearchEngineDao;
import app.searchengine.SearchEngineEntity;
import tasks.ActionTask;

import java.util.ArrayList;
import java.util.List;

public final class CallbackRouter
        implements MenuAction,
        ResultCallback,
        ResultSupplier,
        CancelCallback,
        ToggleListener {
    /**
     * Selects the branch in the switching methods; any unlisted value falls to that method's
     * default.
     */
    public final int type;
    /**
     * The object each method casts and acts on; its required class depends on both type and the
     * method called.
     */
    public final Object target;

    public CallbackRouter(Object owner, int id) {
        this.type = id;
        this.target = owner;
    }

    /**
     * Expects indexPairs to hold one capability value per track, with at least input.length
     * entries. A track whose format exceeds the renderer is kept only if the parameters allow
     * exceeding capabilities. For example, with three tracks where only the second is supported,
     * the list holds that one format.
     */
    public List a(int id, TrackGroup input, int[] indexPairs) {
        // The formats of the group that the renderer supports, in group order.
        DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) target;
        List formats = new ArrayList();
        for (int i = 0; i < input.length; i++) {
            if (RendererCapabilities.isFormatSupported(indexPairs[i], parameters.exceedRendererCapabilitiesIfNecessary)) {
                formats.add(input.getFormat(i));
            }
        }
        return formats;
    }

    public void accept(Object arg) {
        // Type 17 takes cues for a subtitle extractor; every other type adds them to a list
        // builder held in target.
        switch (type) {
            case 17:
                // The extractor keeps its parsed cues to itself; no public member takes them.
                SubtitleExtractor extractor = (SubtitleExtractor) target;
                CuesWithTiming cues = (CuesWithTiming) arg;
                return;
            default:
                ((ImmutableList.Builder) target).add((CuesWithTiming) arg);
                return;
        }
    }

    @Override
    public void perform() {
        switch (type) {
            case 7:
                AppUtil.shareFiles((ArrayList) target);
                return;
            // Type 10 opens an edit dialog for a home collection item; the same ActionDispatcher
            // of type 10 goes to both button listeners.
            case 10:
                ActionDispatcher holder = new ActionDispatcher(10);

                LayoutInflater inflater = LayoutInflater.from(MainActivity.instance);
                View dialog = inflater.inflate(R.layout.dialog_edit_collection, null);

                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.instance)
                        .setView(dialog)
                        .create();
                // Back and outside touches cannot close the dialog, so it closes only through what
                // the cancel and confirm listeners do.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                // getWindow can be null, so it is checked before the window background is made
                // transparent and only the inflated layout's own drawing shows.
                if (alertDialog.getWindow() != null) {
                    alertDialog.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The fields are filled after show; this works because the views come from the
                // already inflated layout.
                alertDialog.show();

                TextView title = dialog.findViewById(R.id.dialogTitle);
                title.setText("编辑");

                TextView cancel = dialog.findViewById(R.id.btnCancel);
                TextView confirm = dialog.findViewById(R.id.btnConfirm);

                UITextField URLEditText = dialog.findViewById(R.id.URLEditText);
                HomeCollectionItem item = (HomeCollectionItem) target;
                // The first field holds the title and the second the url. Both are read back by
                // EditTextSubmitListener on confirm.
                URLEditText.setText(item.title);

                UITextField URLEditText2 = dialog.findViewById(R.id.URLEditText2);
                URLEditText2.setText(item.url);

                // The icon row of the shared layout plays no part in this edit, so it is hidden.
                dialog.findViewById(R.id.iconLayout).setVisibility(View.GONE);

                cancel.setOnClickListener(new DialogActionListener(alertDialog, holder, 0));
                confirm.setOnClickListener(
                        new EditTextSubmitListener(
                                URLEditText, URLEditText2, item, alertDialog, holder, 0));

                // Focus and the soft keyboard go to the title field.
                AppUtil.focusAndShowKeyboard(URLEditText, alertDialog);
                return;
            default:
                // Any other type treats target as a search engine row: built-in engines (canEdit
                // false) get only a toast, and editable ones open an edit fragment seeded with the
                // row's entity.
                SearchEngineViewHolder engineHolder = (SearchEngineViewHolder) target;
                if (!engineHolder.item.canEdit) {
                    AppUtil.showToast("内置搜索引擎不能编辑");
                } else {
                    SearchEngineEditFragment editFragment = new SearchEngineEditFragment();
                    editFragment.engine = engineHolder.item;
                    MainActivity.instance.replaceFragment(editFragment);
                }
                return;
        }
    }

    public okhttp3.EventListener c(okhttp3.Call call) {
        // The same listener serves every call.
        return (okhttp3.EventListener) target;
    }

    /**
     * Hands the caption payload at the given time to CeaUtil, which writes the parsed samples to
     * every track output in the target array.
     */
    public void d(long time, ParsableByteArray buffer) {
        CeaUtil.consume(time, buffer, (TrackOutput[]) target);
    }

    /**
     * Maps a time in microseconds to a sample number through the FLAC stream metadata, scaling by
     * its sample rate; at 44100 Hz, 1,000,000 µs gives sample 44100.
     */
    public long e(long value) {
        return ((FlacStreamMetadata) target).getSampleNumber(value);
    }

    /**
     * List types clear and refill the fragment's existing list in place, then call
     * notifyDataSetChanged so the whole list is redrawn.
     */
    @Override
    public void onResult(Object result) {
        switch (type) {
            // Type 4 sets hasMore and reloads the history list through loadHistory(false).
            case 4:
                String query = (String) result;
                HistoryFragment history = (HistoryFragment) target;
                history.hasMore = true;
                history.loadHistory(false);
                return;
            // Type 6 shows the loading view first, so it is visible while the ActionTask of type
            // 17 for this text runs on the global queue.
            case 6:
                String text = (String) result;
                OfflineFileListFragment offlineFragment = (OfflineFileListFragment) target;
                View loaderView = offlineFragment.loadingHud;
                if (loaderView != null) {
                    loaderView.setVisibility(View.VISIBLE);
                }
                QueueBase.globalQueue.post(new ActionTask(offlineFragment, text, 17));
                return;
            case 9:
                List entries = (List) result;
                CollectionView listFragment = (CollectionView) target;
                ArrayList items = listFragment.items;
                items.clear();
                items.addAll(entries);
                listFragment.adapter.notifyDataSetChanged();
                return;
            case 20:
                // The blacklist screen's hosts, refilled in place like the lists above.
                List hosts = (List) result;
                PlaybackHistory blacklist = (PlaybackHistory) target;
                blacklist.items.clear();
                blacklist.items.addAll(hosts);
                blacklist.adapter.notifyDataSetChanged();
                return;
            case 23:
                SettingItemViewHolder settingHolder = (SettingItemViewHolder) result;
                AppUtil.handleText((String) ((SettingTextAction) target).textSupplier.call());
                return;
            // Type 25 ends an activation attempt. It dismisses the loading HUD, then has NativeLib
            // compute a token from AppLicense.getAndroidId() and the stored SaltId followed by the
            // exp_timestamp string. That token is compared with the stored localProId.
            case 25:
                PromptClickListener click = (PromptClickListener) target;
                ProFragment fragment = (ProFragment) click.target;
                String desc = (String) result;

                LoadingHUD hud = fragment.loading;
                if (hud != null) {
                    hud.dismiss();
                }

                PrefsStore store = PrefsStore.instance;
                String timestamp = store.getString("exp_timestamp", "");
                String local = store.getString("localProId", null);
                String token = store.getString("SaltId", null);
                String fromNative =
                        NativeLib.getToken(AppLicense.getAndroidId(), token + timestamp);
                long now = System.currentTimeMillis() / 1000;
                long expire = AppUtil.parseLongOrZero(timestamp);

                // Success needs both ids present and equal, plus an expiry of 0 or one later than
                // now in seconds. For example, an expiry of 1700 with now at 1800 fails, while 0
                // is treated as no expiry.
                boolean success =
                        local != null
                                && fromNative != null
                                && TextUtils.equals(local, fromNative)
                                && (expire == 0 || expire > now);
                if (success) {
                    AppUtil.showWarningToast("激活成功");
                } else {
                    // On failure the result string is shown if present, otherwise a fixed failure
                    // message.
                    AppUtil.showErrorToast(desc == null ? "激活失败" : desc);
                }
                return;
            // Type 26 refills the offline file list and shows the empty view only when the list
            // ends up empty.
            case 26:
                List files = (List) result;
                OfflineFileListFragment fileFragment = (OfflineFileListFragment) target;
                ArrayList fileList = fileFragment.files;
                fileList.clear();
                fileList.addAll(files);
                fileFragment.emptyView.setVisibility(!fileList.isEmpty() ? View.GONE : View.VISIBLE);
                fileFragment.adapter.notifyDataSetChanged();
                return;
            default:
                // Any other type treats result as the search engine list.
                List engines = (List) result;
                SearchEngineListFragment engineFragment = (SearchEngineListFragment) target;
                ArrayList engineList = engineFragment.items;
                engineList.clear();
                engineList.addAll(engines);
                engineFragment.adapter.notifyDataSetChanged();
                return;
        }
    }

    @Override
    public void onToggle(boolean enable) {
        switch (type) {
            // Type 19 toasts the new state, then stores it under RecordSearchWords.
            case 19:
                if (enable) {
                    AppUtil.showToast("搜索记录已开启");
                } else {
                    AppUtil.showToast("搜索记录已关闭");
                }
                PrefsStore.instance.putBoolean2("RecordSearchWords", enable);
                return;
            default:
                // Any other type passes the switch state, boxed as a Boolean, to the setting
                // item's hint callback when one is set.
                ResultCallback callback = ((SettingItemViewHolder) target).item.hint;
                if (callback != null) {
                    callback.onResult(enable);
                }
                return;
        }
    }

    /**
     * Type 21 draws target as a MaskableFrameLayout; any other type draws it as a NavigationView.
     */
    public void draw(Canvas canvas) {
        switch (type) {
            case 21:
                ((com.google.android.material.carousel.MaskableFrameLayout) target).draw(canvas);
                return;
            default:
                ((com.google.android.material.navigation.NavigationView) target).draw(canvas);
                return;
        }
    }

    /**
     * Answers the accessibility command by clicking the drag handle in target and returns the
     * click's result; the arguments are ignored.
     */
    public boolean perform(View host, AccessibilityViewCommand.CommandArguments arguments) {
        return ((com.google.android.material.bottomsheet.BottomSheetDragHandleView) target).performClick();
    }

    /**
     * Turns content committed by an input method into a receive-content call on the target view.
     * When the read-URI grant flag is set, permission is requested first, and any failure rejects
     * the commit with false. performReceiveContent returns the part the view did not consume, so
     * null means fully accepted and yields true.
     */
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int flags, Bundle opts) {
        if ((flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                inputContentInfoCompat.requestPermission();
            } catch (Exception e) {
                return false;
            }
        }
        ClipData clip = new ClipData(inputContentInfoCompat.getDescription(),
                new ClipData.Item(inputContentInfoCompat.getContentUri()));
        ContentInfoCompat payload = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfoCompat.getLinkUri()).setExtras(opts).build();
        return ViewCompat.performReceiveContent((View) target, payload) == null;
    }

    /**
     * Each selection gets a fresh Random, so the track choice is not reproducible between
     * selections.
     */
    public ExoTrackSelection k(ExoTrackSelection.Definition selection) {
        return new RandomTrackSelection(selection.group, selection.tracks, selection.type, new java.util.Random());
    }

    /**
     * Wraps the raw flag set in Player.Events and passes it, with the target player, to the
     * listener's onEvents.
     */
    public void o(Object listener, FlagSet flags) {
        ((Player.Listener) listener).onEvents((Player) target, new Player.Events(flags));
    }

    /**
     * Runs every database step blocking on the calling thread and returns the list of stored
     * engines.
     */
    @Override
    public Object call() {
        SearchEngineDatabase db = (SearchEngineDatabase) target;
        SearchEngineDatabase instance = SearchEngineDatabase.instance;
        // Seed the built-in engines once, then load every stored engine.
        if (!PrefsStore.instance.getBoolean("SearchDefault", false)) {
            String[][] defaults = {{"头条", "https://so.toutiao.com/search?source=input&keyword=",
                    "https://sf3-cdn-tos.douyinstatic.com/obj/eden-cn/uhbfnupkbps/toutiao_favicon.ico"},
                    {"Google", "https://www.google.com/search?q=",
                    "https://www.gstatic.com/images/branding/searchlogo/ico/favicon.ico"},
                    {"Bing", "https://bing.com/search?q=",
                    "https://www.bing.com/sa/simg/favicon-trans-bg-blue-mg-png.png"},
                    {"夸克", "https://quark.sm.cn/s?from=kkframenew&q=",
                    "https://cdn1.sm.cn/L1/272/1990/favicon/favicon.ico"}};
            // One entity is inserted first through its own insert transaction of type 6. The four
            // default rows follow, each with its own DAO lookup and transaction.
            SearchEngineDao dao = SearchEngineDatabase.instance.getEngineDao();
            SearchEngineEntity baidu = new SearchEngineEntity(false);
            baidu.url = "https://m.baidu.com/s?bd_page_type=1&word=";
            baidu.title = "百度";
            baidu.icon = "https://ms.bdstatic.com/se/static/wiseindex/img/favicon64_587c374.ico";
            AdHostInsertTransaction insert = new AdHostInsertTransaction(dao, baidu, 6);
            DBUtil.performBlocking(dao.database, false, true, insert);
            // The bound of 4 matches the rows in defaults and must change with them.
            for (int i = 0; i < 4; i++) {
                String[] row = defaults[i];
                SearchEngineEntity entity = new SearchEngineEntity(false);
                entity.title = row[0];
                entity.url = row[1];
                entity.icon = row[2];
                SearchEngineDao engineDao = SearchEngineDatabase.instance.getEngineDao();
                AdHostInsertTransaction engineInsert = new AdHostInsertTransaction(engineDao, entity, 6);
                DBUtil.performBlocking(engineDao.database, false, true, engineInsert);
            }
            // The flag is written only after all five inserts finish, so an exception before then
            // leaves it unset and seeding runs again on the next call.
            PrefsStore.instance.putBoolean2("SearchDefault", true);
        }
        // Seeding went through the shared instance, but this read goes through target's DAO; the
        // two match only when target is that instance.
        SearchEngineDao dao = db.getEngineDao();
        RoomQueryFunction queryTask = new RoomQueryFunction(13);
        // This call is read-only and outside a transaction, the reverse of the insert calls above.
        return (List) DBUtil.performBlocking(dao.database, true, false, queryTask);
    }

    /**
     * Types 1 to 3 report true to target through its own callback interface; any other type opens
     * the download task's rename dialog.
     */
    @Override
    public void run() {
        switch (type) {
            case 1:
                ((ActionDispatcher) target).onResult(true);
                return;
            case 2:
                ((ResultCallback) target).onResult(true);
                return;
            case 3:
                ((ActionCallback) target).onResult(true);
                return;
            default:
                ((DownloadTask) target).showRenameDialog();
                return;
        }
    }
}
