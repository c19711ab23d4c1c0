/*
 * Bridges Java callers to a native DLNA media-renderer controller. Every public render command is
 * posted to one worker HandlerThread, where it registers the caller's callback under a numeric key
 * and passes that key to a native method. Replies arrive in onResponse or onResponseNew as a type
 * string plus XML. The XML is parsed into a YSDlnaResponse, and runCallback then takes the
 * matching callback out of the map by its userdata key and runs it once. A one-second timer on the
 * same looper polls the playback position and merges position, transport and media answers into
 * positionResponse for the delegate. Device-list updates are parsed from the native node list,
 * stored, and sent to the delegate on the main thread.
 */
package com.ixnotro.ysdlna;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Process-wide singleton, reached through sharedInstance. Commands, timer ticks and device
 * refreshes all run on the one DLNA_Action looper, so they run one after another. Callbacks and
 * delegate calls are moved to the main looper, either here or through YSDlnaDelayCallback's
 * mainHandler.
 */
public class YSDlnaControl implements YSDlnaDelayCallbackInterface {

    /**
     * Returns a constant string; nothing else in this class reads it.
     */
    public static String getVersionNumber(){
        return "3.1.7";
    }

    /* render */
    // 静音控制
    public void renderSetMute(final boolean b, final YSDlnaCallback callback, final double delayTime) {
        // Registration and the native call happen on the worker thread, so a command is ordered
        // against the other commands and against the timer ticks.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = registerCallback(callback, delayTime);
                logDebug("renderSetMute:"+uuid);
                // A false return means the request was not issued, so the callback fails at once
                // with a null response and isTimeOut false, instead of waiting for its delay to
                // run out.
                if (!renderSetMute(b, uuid))
                {
                    runCallback(uuid,null,false,false);
                }
            }
        });
    }
    /**
     * The boolean argument is autoboxed to Boolean at the call above.
     */
    private native boolean renderSetMute(Boolean b, String uuid);

    // 获取静音状态
    public void renderGetMute(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // The reply is delivered to runCallback under this same key.
                String uuid = registerCallback(callback,delayTime);
                logDebug("renderGetMute:"+uuid);
                if (!renderGetMute(uuid))
                {runCallback(uuid,null,false,false);}
            }
        });
    }
    private native boolean renderGetMute(String uuid);

    // 音量控制
    public void renderSetVolume(final int volume, final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clamps to the range 0..100 before sending: 105 becomes 100 and -5 becomes 0.
                int tvol = volume;
                if (tvol <= 0) {
                    tvol = 0;
                }
                if (tvol >= 100) {
                    tvol = 100;
                }
                String uuid = registerCallback(callback,delayTime);
                logDebug("renderSetVolume:"+uuid);
                // The volume natives take the key as an int. Keys are decimal numbers from 1 to
                // 1000000, so parseIntOrZero returns them exactly. The reply comes back through
                // onResponseNew with the same int.
                if (!renderSetVolume(tvol, parseIntOrZero(uuid)))
                {
                    runCallback(uuid,null,false,false);
                }
            }
        });
    }
    private native boolean renderSetVolume(int volume, int uuid);

    // 查询音量
    public void renderGetVolume(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = registerCallback(callback,delayTime);
                logDebug("renderGetVolume:"+uuid);
                // Like renderSetVolume, the key is passed as an int, and handleGetVolumeResponse
                // receives it back from onResponseNew.
                if (!renderGetVolume(parseIntOrZero(uuid)))
                {
                    runCallback(uuid,null,false,false);
                }
            }
        });
    }
    private native boolean renderGetVolume(int uuid);

    //  音量加10
    public void renderAddVolume(final YSDlnaCallback callback, final double delayTime)
    {
        // Two round trips: read the volume, then set it 10 higher, with delayTime applied to each
        // request separately. At 95 the set is asked for 105, which renderSetVolume clamps to 100.
        // If the read fails or times out, the caller gets (false, false, null), so a read timeout
        // is reported with isTimeOut false.
        renderGetVolume(new YSDlnaCallback() {
            @Override
            public void callback(boolean isSuccess, boolean isTimeOut, YSDlnaResponse response) {
                if (isSuccess && response != null)
                {
                    renderSetVolume(response.volume+10, callback,delayTime);
                }
                else
                {
                    if (callback!=null)
                    {
                        callback.callback(false, false,null);
                    }
                }
            }
        },delayTime);
    }

    //  音量减10
    public void renderSubVolume(final YSDlnaCallback callback, final double delayTime)
    {
        // Mirror of renderAddVolume: at 5 the set is asked for -5, which is clamped to 0. A failed
        // read again reports (false, false, null).
        renderGetVolume(new YSDlnaCallback() {
            @Override
            public void callback(boolean isSuccess, boolean isTimeOut, YSDlnaResponse response) {
                if (isSuccess && response != null)
                {
                    renderSetVolume(response.volume-10, callback,delayTime);
                }
                else
                {
                    if (callback!=null)
                    {
                        callback.callback(false, false,null);
                    }
                }
            }
        },delayTime);
    }

    // seek
    public void renderSetSeek(final String rel_time, final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // 记录seek目标，接下来几次进度以它为准
                relTimeText = rel_time;
                // Each timer tick pre-decrements this count, and the override applies while the
                // result is above zero. With 3, two ticks report the seek target in place of the
                // polled rel_time, and the third falls through to the device's value. Both values
                // are set before the native call, so they stay in place even if the seek fails.
                pendingCount = 3;

                String uuid = registerCallback(callback,delayTime);
                logDebug("renderSetSeek:"+uuid);
                // The seek reply is handled by handleSeekResponse and keyed by its userdata.
                if (!renderSetSeek(rel_time, uuid)) {
                    logDebug("renderSetSeek fail");
                    runCallback(uuid, null, false, false);
                }
            }
        });

    }
    private native boolean renderSetSeek(String rel_time, String uuid);

    // 设置URI
    public void renderSetAVTransportWithURI(final String uriText, final String metadata, final String cookie, final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clears every cached response and stops polling. Until the timer restarts, no
                // tick can report the previous item's position or state.
                pendingCount = 0;
                positionResponse = null;
                avTransportResponse = null;
                mediaResponse = null;
                transportResponse = null;
                setActiveTimer(false);

                String uuid = registerCallback(callback,delayTime);
                logDebug("renderSetAVTransportWithURI:"+uuid);
                // Set before the native call, so later polls compare the device's track_uri with
                // the new URI.
                currentUri = uriText;

                // Any non-zero code is reported at once as a failure carrying that code. A zero
                // code means the reply comes later through handleSetAVTransportResponse.
                int errorCode = setAVTransportURI(uriText, metadata, cookie, uuid);
                if (errorCode != 0) {
                    YSDlnaResponse ysDlnaResponse = new YSDlnaResponse();
                    ysDlnaResponse.errorCode = errorCode;
                    runCallback(uuid, ysDlnaResponse, false, false);
                }
            }
        });
    }
    private native int setAVTransportURI(String uriText,String metadata,String cookie,String uuid);


    // 播放
    public void renderPlay(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // 回调时重新启动定时器
                String uuid = registerCallback(new YSDlnaCallback() {
                    @Override
                    public void callback(boolean isSuccess, boolean isTimeOut, YSDlnaResponse response) {
                        setActiveTimer(true);
                        if (callback != null) {
                            callback.callback(isSuccess,isTimeOut, response);
                        }
                    }
                }, delayTime);
                logDebug("renderPlay:"+uuid);
                int eCode = renderPlay(uuid);
                // A non-zero native code fails the call at once and carries the code in errorCode.
                if (eCode != 0) {
                    YSDlnaResponse res = new YSDlnaResponse();
                    res.errorCode = eCode;
                    runCallback(uuid, res, false, false);
                }
            }
        });
    }
    private native int renderPlay(String uuid);

    // 暂停
    public void renderPause(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = registerCallback(callback,delayTime);
                logDebug("renderPause:"+uuid);
                if (!renderPause(uuid))
                {
                    runCallback(uuid,null,false,false);
                }
            }
        });
    }

    private native boolean renderPause(String uuid);

    // 停止
    public void renderStop(final YSDlnaCallback callback1, final double delayTime) {
        // Runs on the caller's thread, not on the worker, so the timer stops before the posted
        // stop request runs.
        setActiveTimer(false);
        workHandler.post(new Runnable() {
            @Override
            public void run() {

                YSDlnaCallback callback = callback1;

                /// 芒果tv设备延迟回调
                if (mgtvRender)
                {
                    // When mgtvRender is set, the registered callback is a wrapper. It re-posts
                    // the result to the main looper 1000 ms later, and callback1 may then be null.
                    callback = new YSDlnaCallback() {
                        @Override
                        public void callback(final boolean isSuccess, final boolean isTimeOut, final YSDlnaResponse response) {
                            /// 等1s后再回调
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback1!=null)
                                    {
                                        callback1.callback(isSuccess,isTimeOut,response);
                                    }
                                }
                            },1000);
                        }
                    };
                }

                // Registered after the optional wrapping, so the map holds whichever callback was
                // chosen.
                String uuid = registerCallback(callback,delayTime);
                logDebug("renderStop:"+uuid);
                if (!renderStop(uuid))
                {
                    runCallback(uuid,null,false,false);
                }
            }
        });
    }
    private native boolean renderStop(String uuid);

    /**
     * volatile is needed for the double-checked locking in sharedInstance to publish a fully built
     * instance.
     */
    private static volatile YSDlnaControl INSTANCE = null;
    private static final String TAG = "YSDlnaControl";
    /**
     * Sequence number taken when polling last started. Only replies with a higher userdata number
     * are treated as fresh by pollRenderPosition.
     */
    private long lastUserDataTime;
    /**
     * Source of callback keys. It is only changed inside the synchronized registerCallback.
     */
    private long callbackSequence;
    private static final String DEFAULT_DIDL_XML = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns:sec=\"http://www.sec.co.kr/\"><item id=\"unknown\" parentID=\"0\" restricted=\"0\"><upnp:genre>Unknown</upnp:genre><upnp:storageMedium>UNKNOWN</upnp:storageMedium><upnp:writeStatus>UNKNOWN</upnp:writeStatus><upnp:class>object.item.videoItem.movie</upnp:class><dc:title>unknown</dc:title></item></DIDL-Lite>";
    /**
     * Null until the first device-change notification. It is replaced as a whole, never edited in
     * place, and written under the instance lock.
     */
    private ArrayList<YSDlnaDevice> activeRenders;

    /**
     * Pending callbacks by key. An entry is removed before its callback runs, so each one fires at
     * most once through runCallback.
     */
    private ConcurrentHashMap<String, YSDlnaDelayCallback> callbacks;

    /**
     * Receives onPositionChanged and onDeviceChanged, always posted to the main looper.
     */
    public YSDlnaDelegate delegate;

    /// 当前播放的uri， 如果变化了则说明下一个资源了
    private String currentUri = "";

    /**
     * Target of the last seek as colon-separated text. updatePositionDisplay parses it into
     * seconds.
     */
    private String relTimeText;
    private int pendingCount = 0;        /// 已经seek了，再倒计时几次再获取精准的进度

    /**
     * Set by chooseRenderWithUUID from the chosen device's model name. When true, renderStop
     * delays its callback.
     */
    private boolean mgtvRender = false;  /// 当前渲染设备是否为芒果tv

    /**
     * One thread carries every command, every timer tick and every device-list parse.
     */
    private final HandlerThread workerThread;
    private final Handler workHandler;
    /**
     * Used for delegate calls, for the delayed stop callback, and as the thread given to each
     * YSDlnaDelayCallback.
     */
    private final Handler mainHandler;
    /**
     * Message code used only by timerHandler.
     */
    private static final int TIMER_MESSAGE = 123;

    /**
     * Key of the selected renderer. syncResponses drops any response from another device, and
     * notifyDevicesChanged re-selects it after a list refresh.
     */
    public String chosenUUID = "";

    private boolean timerActive = false;    // 是否启动了定时器
    /**
     * Gates logDebug only. The Log calls made directly still print.
     */
    public boolean logEnable = false;

    /**
     * Loads the native library first, because every native method, setJni included, needs it. The
     * handlers are built before setJni so that they exist whatever the native side does from then
     * on.
     */
    private YSDlnaControl() {
        logDebug("init");
        System.loadLibrary("dlnalib");

        callbacks = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());  /// 主线程handler

        workerThread = new HandlerThread("DLNA_Action");
        workerThread.start();
        // workHandler and timerHandler share this looper, so a tick never overlaps a command.
        workHandler = new Handler(workerThread.getLooper());

        timerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case  TIMER_MESSAGE : {
                        // Drops any duplicate tick already queued, so only one one-second chain
                        // exists.
                        if (timerHandler.hasMessages(TIMER_MESSAGE)){
                            timerHandler.removeMessages(TIMER_MESSAGE);
                        }
                        if (timerActive)
                        {
                            // The next tick is queued before the position work runs.
                            // clearActiveTimer can therefore still cancel it.
                            timerHandler.sendEmptyMessageDelayed(TIMER_MESSAGE,1000);
                            updatePositionDisplay();
                        }
                    }
                    break;

                }
            }
        };
        // Runs last, once the map and all handlers exist.
        setJni();
    }

    /**
     * Double-checked lazy creation: the lock is taken only while INSTANCE is still null.
     */
    public static YSDlnaControl sharedInstance() {
        if (INSTANCE == null) {
            synchronized (YSDlnaControl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YSDlnaControl();
                }
            }
        }
        return INSTANCE;
    }

    // ==================== Internal APIs ===========================
    private native void setJni();


    private native void initUPnP();// init services

    private native void search();   // search TVs

    /**
     * Starts the native stack, with a 2 s debounce, when force is true or it is not running.
     * Otherwise it only searches again.
     */
    public void restartForceClear(boolean force) // start UPnP again or search
    {
        if (force || !isRunning()){
            scheduleStartUPnP();
        }else {
            Log.e(TAG, "search");
            search();
        }
    }

    public native boolean isRunning();

    public native String getActiveRendersNode();    // parameters of activeRenders

    /**
     * Time of the last immediate start, used by the 2000 ms debounce.
     */
    private long lastStartTime = 0;
    /**
     * Calls at t=0, 500 and 1500 ms: the first starts at once and sets lastStartTime. The second
     * re-posts the task for t=2500, and the third replaces it, so the task runs at t=3500.
     * lastStartTime changes only on the immediate path.
     */
    private void scheduleStartUPnP()
    {
        logDebug("try startUPnP");
        long curTime = System.currentTimeMillis();
        if (curTime - lastStartTime > 2000) {
            lastStartTime = System.currentTimeMillis();
            workHandler.post(startUPnPTask);
        } else {
            workHandler.removeCallbacks(startUPnPTask);
            workHandler.postDelayed(startUPnPTask,2000);
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel a pending delayed start.
     */
    private final Runnable startUPnPTask = new Runnable() {
        public void run() {
            Log.e(TAG,"initUPnP");
            initUPnP();
        }
    };

    public void setDelegate(YSDlnaDelegate delegate)
    {
        this.delegate = delegate;
    }

    // 添加callback到列表中，并返回这个callback的uuid
    private synchronized String registerCallback(YSDlnaCallback callback, double delayTime)
    {
        // Keys run 1, 2, ... At 999999 the increment gives "1000000", the counter resets to 1, and
        // the next key is "2".
        callbackSequence++;
        String uuid = String.valueOf(callbackSequence);
        // A null callback still uses up a number. setActiveTimer relies on this to take a sequence
        // baseline without storing anything.
        if (callback != null)
        {
            YSDlnaDelayCallback call1 = new YSDlnaDelayCallback(callback, delayTime,uuid, this,mainHandler);
            callbacks.put(uuid, call1);
        }
        // 防止序列号进入一个极大的数
        if (callbackSequence > 999999) {
            callbackSequence = 1;
        }
        return uuid;
    }

    /// 执行回调前从列表中删除
    @Override
    public void removeCallback(String key)
    {
        // ConcurrentHashMap.remove throws on a null key, so null is rejected first.
        if (key == null) return;
        try {
            callbacks.remove(key);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Returns the stored list itself, not a copy, or a fresh empty list before any devices are
     * known. The lock matches the write in notifyDevicesChanged.
     */
    public ArrayList<YSDlnaDevice> getActiveRenders()
    {
        synchronized (this) {
            return activeRenders != null ? activeRenders : new ArrayList<YSDlnaDevice>();
        }
    }

    // 选择渲染设备
    private native void chooseMediaRenderer(String uuid);
    /**
     * A null uuid changes nothing. Otherwise the native side is told to select it and chosenUUID
     * is set, even when the uuid is not in activeRenders.
     */
    public void chooseRenderWithUUID(String uuid) {
        if (uuid == null) {return;}
        try {
            if (activeRenders != null) {
                // The flag is reset only when a list exists. With no list, the previous value
                // stays.
                mgtvRender = false;
                for (YSDlnaDevice dd : activeRenders) {
                    if (TextUtils.equals(dd.uuid, uuid)) {
                        // Checks two lowercase substrings of the model name, and stops at the
                        // first matching device.
                        if (dd.modelName != null && (dd.modelName.toLowerCase().contains("mgtv") || dd.modelName.toLowerCase().contains("migutv")) ) {
                            mgtvRender = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        chooseMediaRenderer(uuid);
        chosenUUID = uuid;
    }

    /**
     * Posted to the worker so it is ordered with the other timer changes. It starts polling only
     * when it is not already active.
     */
    public void  startGetPosition()
    {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!timerActive) {
                    setActiveTimer(true);
                }
            }
        });
    }

    /**
     * Latest media-info answer. syncResponses copies its track_uri and mixParam into
     * positionResponse when it is passed in.
     */
    private YSDlnaResponse mediaResponse;
    /**
     * Latest accepted transport answer, the source of cur_speed and cur_transport_state.
     */
    private YSDlnaResponse transportResponse;
    /**
     * Merged state handed to the delegate on each tick.
     */
    private YSDlnaResponse positionResponse;
    /**
     * Latest accepted position answer. After a merge it is the same object as positionResponse.
     */
    private YSDlnaResponse avTransportResponse;

    private final Handler timerHandler;

    // 获取媒体信息
    public void getRenderMediaInfo(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = registerCallback(callback, delayTime);
                logDebug("getRenderMediaInfo:"+uuid);
                if (!getRenderMediaInfo(uuid)) {
                    runCallback(uuid, null, false, false);
                }
            }
        });
    }

    private native boolean getRenderMediaInfo(String uuid);

    // 获取当前客户端状态
    public void getTransportInfo(final YSDlnaCallback callback, final double delayTime) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String uuid = registerCallback(callback, delayTime);
                logDebug("getTransportInfo:"+uuid);
                if (!getTransportInfo(uuid)) {
                    runCallback(uuid, null, false, false);
                }
            }
        });
    }

    private native boolean getTransportInfo(String uuid);

    // ======================================================
    private void onTransportIdle(YSDlnaResponse response)
    {


    }

    private void onMediaIdle(YSDlnaResponse response)
    {

    }

    /// 定时获取进度
    private void pollRenderPosition() {
        // Runs on the worker. It asks for position info with a delay of 5, and the reply is parsed
        // by handlePositionInfoResponse. Failed or timed-out answers are ignored.
        getRenderPositionInfo(registerCallback(new YSDlnaCallback() {
            @Override
            public void callback(boolean isSuccess, boolean isTimeOut, final YSDlnaResponse response) {
                if (isSuccess && response != null) {
                    boolean isCurrent = true;
                    boolean isMediaIdle = false;
                    boolean isTransportIdle = false;
                    // The URI check runs only when both sides are non-empty. An empty side counts
                    // as the current track.
                    if (currentUri != null && !currentUri.isEmpty() && response.track_uri != null && !response.track_uri.isEmpty()) {
                        if (!response.track_uri.equals(currentUri)) {
                            String track_uri = response.track_uri;
                            String old_track_uri = currentUri;
                            // The query string is dropped before comparing. Track a?x=1 against
                            // current a?x=2 reduces to a against a, so it is still the current
                            // item.
                            int idx1 = response.track_uri.indexOf("?");
                            if (idx1 >= 0) {
                                track_uri = response.track_uri.substring(0, idx1);
                            }
                            int idx2 = currentUri.indexOf("?");
                            if (idx2 >= 0) {
                                old_track_uri = currentUri.substring(0, idx2);
                            }
                            // A different base URI means the renderer has moved to another item.
                            // Its position is not taken, and the transport is marked stopped
                            // instead.
                            if (!track_uri.equals(old_track_uri)) {
                                isCurrent = false;
                                isTransportIdle = true;
                            }
                        }
                    }

                    if (isCurrent) {
                        try {
                            // Accepted only if it was requested after polling started, and it is
                            // newer than the stored position answer. If a stored answer has a null
                            // userData, nothing newer is accepted.
                            if (response.userData != null && parseLongOrZero(response.userData) > lastUserDataTime) {
                                if (avTransportResponse != null && avTransportResponse.userData != null
                                        && parseLongOrZero(response.userData) > parseLongOrZero(avTransportResponse.userData)) {
                                    isMediaIdle = true;
                                }
                                else if (avTransportResponse == null)
                                {
                                    isMediaIdle = true;
                                }
                            }

                        } catch (Exception e) {
                            isMediaIdle = true;
                        }
                    }

                    if (isMediaIdle) {
                        // Stored before syncResponses, whose identity test then takes the
                        // avTransportResponse branch.
                        avTransportResponse = response;
                        syncResponses(response);
                    }
                    if (isTransportIdle) {
                        // transport仅仅为了 cur_speed cur_transport_state
                        if (transportResponse != null) {
                            // Changes the stored transport object in place and merges it, so the
                            // delegate sees STOPPED without a new request.
                            transportResponse.cur_transport_state = "STOPPED";
                            syncResponses(transportResponse);
                        }
                    }
                    else if (isMediaIdle)
                    {
                        // Asks for the transport state only after a fresh position was accepted,
                        // with a delay of 5, and is itself posted to the worker.
                        getTransportInfo(new YSDlnaCallback() {
                            @Override
                            public void callback(boolean isSuccess, boolean isTimeOut, YSDlnaResponse res) {
                                // The same freshness rule as for position: newer than the poll
                                // start, and newer than the stored transport answer (a stored one
                                // with null userData blocks updates).
                                if (res != null && res.userData!=null && parseLongOrZero(res.userData) > lastUserDataTime && (transportResponse == null || transportResponse.userData != null && parseLongOrZero(res.userData) > parseLongOrZero(transportResponse.userData))) {
                                    transportResponse = res;
                                    syncResponses(res);
                                }
                            }
                        },5);
                    }
                }
            }
        }, 5));
    }

    /**
     * Merges one answer into positionResponse. Which fields are copied depends on whether the
     * argument is the same object as mediaResponse, avTransportResponse or transportResponse.
     */
    private void syncResponses(YSDlnaResponse dlnaResponse)
    {
        if (dlnaResponse == null) return;
        try {
            if (dlnaResponse.deviceUUID != null) {
                // Only successful answers from the chosen device are merged. Any exception aborts
                // the merge with nothing reported.
                if (dlnaResponse.result == 0) {
                    if (!dlnaResponse.deviceUUID.equals(chosenUUID)) return;
                    // When the cached position belongs to another device, it is replaced outright
                    // by this answer.
                    if (positionResponse != null && !dlnaResponse.deviceUUID.equals(positionResponse.deviceUUID)) {
                        positionResponse = dlnaResponse;
                    }
                    if (dlnaResponse == mediaResponse) {
                        if (positionResponse == null) return;
                        positionResponse.track_uri = dlnaResponse.track_uri;
                        positionResponse.mixParam = dlnaResponse.mixParam;
                    } else if (dlnaResponse == avTransportResponse) {
                        // The new position answer becomes positionResponse, but keeps speed, state
                        // and a non-empty mixParam from the one it replaces. With no previous
                        // answer nothing is inherited.
                        YSDlnaResponse res = positionResponse;
                        positionResponse = dlnaResponse;       // 使用 avTransportResponse
                        if (res == null) return;
                        dlnaResponse.cur_speed = res.cur_speed;
                        dlnaResponse.cur_transport_state = res.cur_transport_state;
                        if (res.mixParam != null && !res.mixParam.isEmpty()) {
                            positionResponse.mixParam = res.mixParam;
                        }
                    } else if (dlnaResponse == transportResponse) {
                        // Copies only speed and state. A transport answer alone never creates
                        // positionResponse.
                        if (positionResponse == null) return;
                        positionResponse.cur_speed = dlnaResponse.cur_speed;
                        positionResponse.cur_transport_state = dlnaResponse.cur_transport_state;
                    }
                }
            }
        }catch (Exception e)
        {

        }
    }


    /**
     * The entry is removed before the callback runs, so a late duplicate reply or the delay path
     * finds nothing. An unknown or empty key does nothing, and exceptions from the callback are
     * printed and dropped.
     */
    private void runCallback(String uuid, YSDlnaResponse res,Boolean isSuccess, Boolean isTimeOut)
    {

        if (uuid != null) {
            {
                logDebug("runCallback: " + uuid + ",isSuccess: "+isSuccess+",isTimeOut: "+isTimeOut);
                try {
                    YSDlnaDelayCallback call1 = callbacks.get(uuid);
                    if (call1 != null) {
                        removeCallback(uuid);
                        call1.runCallback(isSuccess, isTimeOut, res);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    // ==================== Render Callback ===========================

    // native层回调入口
    private void onResponse(String type, String xml) {
        // Dispatches on the exact type text. Unknown types are ignored. Most replies are matched
        // by their userdata, and onMSDidChanged only triggers a device-list refresh.
        if (type.equals("DMRStateViriablesChanged")) {
            parseServiceList(xml);
        } else if (type.equals("onMSDidChanged")) {
            notifyDevicesChanged();
        } else if (type.equals("getTransportInfoResponse")) {
            handleTransportInfoResponse(xml);
        } else if (type.equals("getPositionInfoResponse")) {
            handlePositionInfoResponse(xml);
        } else if (type.equals("getMediaInfoResponse")) {
            handleMixParamResponse(xml);
        } else if (type.equals("setAVTransponrtResponse")) {
            handleSetAVTransportResponse(xml);
        } else if (type.equals("playResponse")) {
            handlePlayResponse(xml);
        } else if (type.equals("pauseResponse")) {
            handlePauseResponse(xml);
        } else if (type.equals("stopResponse")) {
            handleStopResponse(xml);
        } else if (type.equals("getSeekResponse")) {
            handleSeekResponse(xml);
        } else if (type.equals("GetMixDlnaCustom")) {
            handleCustomTypeResponse(xml);
        } else if (type.equals("SendMixDlnaCustom")) {
            handleSendCustomResponse(xml);
        } else if (type.equals("actionResponse")) {
            handleActionResponse(xml);
        }
    }

    // native层回调入口（带回调序号）
    private void onResponseNew(String type, String xml, int uuid) {
        // Used for the volume replies, whose key comes as an int argument rather than as userdata.
        String uuidText = String.valueOf(uuid);
        if (type.equals("getVolumeResponse")) {
            handleGetVolumeResponse(xml, uuidText);
        } else if (type.equals("setVolumeResponse")) {
            handleSetVolumeResponse(xml, uuidText);
        }
    }

    // 解析 userdata 和 result
    private void parseCommonFields(YSDlnaResponse response, Document doc) {
        if (response == null) {
            return;
        }
        // getElementText returns "" for a missing element, so userData is non-null whenever
        // parsing got this far.
        response.userData = getElementText(doc, "userdata");
        // result is 0 only when the text is exactly "0". A missing element or any other value
        // gives 1, which callers treat as failure.
        response.result = getElementText(doc, "result").equals("0") ? 0 : 1;
    }

    // 设置音量 返回
    private void handleSetVolumeResponse(String xml, String uuid) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
        } catch (Exception e) {

        }
        if (uuid != null) {
            runCallback(uuid,response,response.result == 0,false);
        }
    }

    // 获取音量信息 返回
    private void handleGetVolumeResponse(String xml, String uuid) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
            // An empty volume and non-numeric text both end as 0.
            if ("".equals(getElementText(doc,"volume"))) {
                response.volume = 0;
            } else {
                response.volume = parseIntOrZero(getElementText(doc,"volume"));
            }
        } catch (Exception e) {

        }
        if (uuid != null) {
            runCallback(uuid,response,response.result == 0,false);
        }
    }
    // 停止播放 返回
    private void handleStopResponse(String xml) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
        } catch (Exception e) {

        }
        // An empty userdata finds no entry in runCallback, so nothing runs.
        if (response.userData != null) {
            runCallback(response.userData,response,response.result == 0,false);
        }
    }

    // 准备播放回调
    private void handleSetAVTransportResponse(String xml) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
            if ("".equals(getElementText(doc,"errorCode"))) {
                response.errorCode = 0;
            } else {
                response.errorCode = parseIntOrZero(getElementText(doc,"errorCode"));
            }
        } catch (Exception e) {

        }
        if (response.userData != null) {
            runCallback(response.userData,response,response.result == 0,false);
        }
    }

    // 播放回调
    private void handlePlayResponse(String xml) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
            if ("".equals(getElementText(doc,"errorCode"))) {
                response.errorCode = 0;
            } else {
                response.errorCode = parseIntOrZero(getElementText(doc,"errorCode"));
            }
        } catch (Exception e) {

        }
        if (response.userData != null) {
            runCallback(response.userData,response,response.result == 0,false);
        }
    }

    // 暂停回调
    private void handlePauseResponse(String xml) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
        } catch (Exception e) {

        }
        if (response.userData != null) {
            runCallback(response.userData,response,response.result == 0,false);
        }
    }

    // 获取传输状态 返回
    private void handleTransportInfoResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.deviceUUID = getElementText(doc,"deviceUUID");
            res.cur_transport_state = getElementText(doc,"cur_transport_state");
            res.cur_speed = getElementText(doc,"cur_speed");
        } catch (Exception e) {

        }
        if (res.userData != null) {
            runCallback(res.userData,res,res.result == 0,false);
        }
    }

    /// 获取进度 获取正片进度
    private void handlePositionInfoResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.deviceUUID = getElementText(doc,"deviceUUID");
            res.track_uri = getElementText(doc,"track_uri");
            if (!getElementText(doc,"track_duration").isEmpty()) {
                res.track_duration = parseLongOrZero(getElementText(doc,"track_duration"));
            }
            if (!getElementText(doc,"rel_time").isEmpty()) {
                res.rel_time = parseLongOrZero(getElementText(doc,"rel_time"));
            }
            if (!getElementText(doc,"abs_time").isEmpty()) {
                res.abs_time = parseLongOrZero(getElementText(doc,"abs_time"));
            }
        } catch (Exception e) {

        }
        if (res.userData != null) {
            logDebug("getPositionInfoResponse: rel_time:" + res.rel_time + ", abs_time:" + res.abs_time + ", track_duration:" + res.track_duration);
            runCallback(res.userData,res,res.result == 0,false);
        }
    }

    // seek 返回
    private void handleSeekResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.deviceUUID = getElementText(doc,"deviceUUID");
            res.track_uri = getElementText(doc,"track_uri");
            if (!getElementText(doc,"track_duration").isEmpty()) {
                res.track_duration = parseLongOrZero(getElementText(doc,"track_duration"));
            }
            if (!getElementText(doc,"rel_time").isEmpty()) {
                res.rel_time = parseLongOrZero(getElementText(doc,"rel_time"));
            }
            if (!getElementText(doc,"abs_time").isEmpty()) {
                res.abs_time = parseLongOrZero(getElementText(doc,"abs_time"));
            }
        } catch (Exception e) {

        }
        if (res.userData != null) {
            runCallback(res.userData,res,res.result == 0,false);
        }
    }

    /// 获取资源信息
    private void handleMixParamResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.mixParam = getElementText(doc,"mix_param");
            res.track_uri = getElementText(doc,"track_uri");
            res.deviceUUID = getElementText(doc,"deviceUUID");
            if (!getElementText(doc,"track_duration").isEmpty()) {
                res.track_duration = parseLongOrZero(getElementText(doc,"track_duration"));
            }
        } catch (Exception e) {

        }
        if (res.userData != null) {
            runCallback(res.userData,res, res.result == 0,false);
        }
    }

    /**
     * DesiredCustomType goes into curTomeType (0 when it is not numeric), together with
     * DesiredMixParam.
     */
    private void handleCustomTypeResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.deviceUUID = getElementText(doc,"deviceUUID");
            res.curTomeType = parseIntOrZero(getElementText(doc,"DesiredCustomType"));
            res.mixParam = getElementText(doc,"DesiredMixParam");
        } catch (Exception e) {

        }
        if (res.userData != null) {
            runCallback(res.userData,res, res.result == 0,false);
        }
    }

    /**
     * Like handleCustomTypeResponse, but with no mix parameter.
     */
    private void handleSendCustomResponse(String xml) {
        YSDlnaResponse res = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(res, doc);
            res.deviceUUID = getElementText(doc,"deviceUUID");
            res.curTomeType = parseIntOrZero(getElementText(doc,"DesiredCustomType"));
        } catch (Exception e) {

        }
        if (res.userData != null) {
            runCallback(res.userData,res, res.result == 0,false);
        }
    }

    /**
     * Takes the key as text. The reply returns as getPositionInfoResponse.
     */
    private native void getRenderPositionInfo(String uuid);


    /**
     * Parsed like a volume reply, but keyed by userdata.
     */
    private void handleActionResponse(String xml) {
        YSDlnaResponse response = new YSDlnaResponse();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            parseCommonFields(response, doc);
            response.deviceUUID = getElementText(doc,"deviceUUID");
            if ("".equals(getElementText(doc,"volume"))) {
                response.volume = 0;
            } else {
                response.volume = parseIntOrZero(getElementText(doc,"volume"));
            }
        } catch (Exception e) {

        }
        if (response.userData != null) {
            runCallback(response.userData,response,response.result == 0,false);
        }
    }

    // =====================================================

    private void logDebug(String content)
    {
        // Uses Log.e, so enabled debug lines log at error level.
        if (logEnable)
        {
            Log.e(TAG,content);
        }
    }

    /**
     * Reads each child of the first list element into a YSDlnaService with device, service,
     * parameter name and value. If the list element is absent, the resulting exception ends in the
     * catch.
     */
    private void parseServiceList(String xml) {
        ArrayList<YSDlnaService> serviceList = new ArrayList<YSDlnaService>();
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            Element rootElement = (Element) doc.getElementsByTagName("list").item(0);
            NodeList nodelist = rootElement.getChildNodes();
            for (int i = 0; i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                YSDlnaService dService = new YSDlnaService();
                dService.setDeviceUUID(getChildText(node, "deviceUUID"));
                dService.setServiceID(getChildText(node, "serviceID"));
                dService.setParamName(getChildText(node, "paramName"));
                dService.setParamValue(getChildText(node, "paramValue"));
                serviceList.add(dService);
            }
        } catch (Exception e) {

        }
    }

    // 解析渲染设备列表
    private ArrayList<YSDlnaDevice> parseRenderDevices() {
        // Builds a new list on each call from the native node text. An empty string gives an empty
        // list, and a parse error keeps the devices read so far.
        ArrayList<YSDlnaDevice> activeRenderArr = new ArrayList<YSDlnaDevice>();
        String xml = getActiveRendersNode();
        if (xml.isEmpty()) {
            return activeRenderArr;
        }
        try {
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(in);
            Element rootElement = (Element) doc.getElementsByTagName("list").item(0);
            NodeList nodelist = rootElement.getChildNodes();
            for (int i = 0; i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                YSDlnaDevice dDevice = new YSDlnaDevice();
                dDevice.isOnline = true;
                dDevice.name = getChildText(node, "name");
                dDevice.uuid = getChildText(node, "uuid");
                // Keeps uuid non-null, because notifyDevicesChanged calls dd.uuid.equals on every
                // device.
                if (dDevice.uuid == null) {
                    dDevice.uuid = "";
                }
                dDevice.ip = getChildText(node, "ip");
                dDevice.manufacturer = getChildText(node, "manufacturer");
                dDevice.modelName = getChildText(node, "modelName");
                dDevice.modelNumber = getChildText(node, "modelNumber");
                dDevice.descriptionURL = getChildText(node, "descriptionURL");
                dDevice.serialNumber = getChildText(node, "serialNumber");
                // Description texts are not read here and are set empty.
                dDevice.descXML = "";
                dDevice.scpdXML = "";
                activeRenderArr.add(dDevice);
            }
        } catch (Exception e) {

        }
        return activeRenderArr;
    }

    /**
     * Searches the whole document by tag name. It returns the first child's value of the first
     * matching element that has children, so <result>0</result> gives "0", and it returns "" when
     * no such element exists. An element whose first child is another element gives null.
     */
    private static String getElementText(Document doc, String text) {
        NodeList nl = doc.getElementsByTagName(text);
        for (int i = 0; i < nl.getLength(); i++) {
            NodeList children = nl.item(i).getChildNodes();
            if (children.getLength() == 0)
                continue;
            return children.item(0).getNodeValue();
        }
        return "";
    }

    /**
     * Like getElementText, but looks only at direct children of one node and matches by node name.
     */
    private static String getChildText(Node e, String text) {
        NodeList nl = e.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node inner = nl.item(i);
            if (inner.getNodeName().equals(text) == false) {
                continue;
            }
            if (inner.getChildNodes().getLength() == 0) {
                continue;
            }
            return inner.getChildNodes().item(0).getNodeValue();
        }
        return "";
    }

    /**
     * Null or unparsable text gives 0: "12" gives 12, and " 12" gives 0 because Integer.parseInt
     * does not trim.
     */
    private static int parseIntOrZero(String s) {
        if (s == null)
            return 0;
        int r = 0;
        try {
            r = Integer.parseInt(s);
        } catch (Exception ex) {

        }
        return r;
    }

    /**
     * Long version of parseIntOrZero, with the same handling of null and bad text.
     */
    private static long parseLongOrZero(String s) {
        if (s == null)
            return 0;
        long r = 0;
        try {
            r = Long.parseLong(s);
        } catch (Exception ex) {

        }
        return r;
    }

    /**
     * Cancels queued ticks and lowers the flag that each tick checks, so a tick already running
     * does not requeue.
     */
    private void clearActiveTimer() {
        logDebug("invalidTimer");
        if (timerHandler.hasMessages(TIMER_MESSAGE)){
            timerHandler.removeMessages(TIMER_MESSAGE);
        }
        timerActive = false;
    }

    /**
     * One timer tick on the worker. It queues the next poll, then reports the position that
     * earlier polls already merged.
     */
    private void updatePositionDisplay() {
        if (isRunning() == false || timerActive == false) {
            return;
        }

        // Posted rather than called, so the poll runs after this tick returns.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                pollRenderPosition();
            }
        });

        // Before the first accepted position answer, the tick only polls.
        if (positionResponse == null)
        {
          return;
        }

        /// 在 seek 后3s之内 播放进度以seek为准
        if (--pendingCount > 0 && relTimeText != null)
        {
            String secText = relTimeText;
            // The seek text split on colons: three parts are hours, minutes and seconds, two parts
            // are minutes and seconds, and other shapes leave rel_time as polled.
            String[] parts = secText.split(":");
            if (parts.length == 3)
            {
                // "01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
                positionResponse.rel_time = parseLongOrZero(parts[0])*3600 + parseLongOrZero(parts[1])*60 + parseIntOrZero(parts[2]);
            }
            else if (parts.length == 2)  /// 分:秒
            {
                // "02:30" gives 120 + 30 = 150 seconds.
                positionResponse.rel_time = parseLongOrZero(parts[0])*60 + parseIntOrZero(parts[1]);
            }
        }

        logDebug("getTransportAndPositionInfoResponse: rel_time:" + positionResponse.rel_time + ", abs_time:" + positionResponse.abs_time + ", track_duration:" + positionResponse.track_duration);
        /// 切换到主线程
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field when it runs on the main thread, so the delegate gets whatever
                // positionResponse holds then.
                if (delegate != null) {
                    delegate.onPositionChanged(positionResponse);
                }
            }
        });
    }

    /**
     * Always clears first. Polling stays off when the native stack is not running, even when b is
     * true.
     */
    private void setActiveTimer(boolean b) {
        clearActiveTimer();
        if (!isRunning())
        {
            return;
        }
        if (b) {
            logDebug("setActiveTimer");
            // Uses up one sequence number as the baseline, so only replies to requests made after
            // this point count as fresh.
            lastUserDataTime = parseLongOrZero(registerCallback(null, 0));
            timerActive = true;
            if (timerHandler.hasMessages(TIMER_MESSAGE)){
                timerHandler.removeMessages(TIMER_MESSAGE);
            }
            // The first tick is immediate. Each later tick follows one second after the one
            // before.
            timerHandler.sendEmptyMessage(TIMER_MESSAGE);
        }
    }

    /**
     * Parses on the worker, stores the list under the lock, and then informs the delegate on the
     * main thread.
     */
    private void notifyDevicesChanged() {

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                logDebug("onMSDidChanged");
                final ArrayList<YSDlnaDevice> list = parseRenderDevices();
                synchronized (YSDlnaControl.this) {
                    activeRenders = list;
                }
                /// 切换到UI线程
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the list that was parsed, not a fresh read of activeRenders.
                        final ArrayList<YSDlnaDevice> devices = list;
                        if (delegate != null) {
                            delegate.onDeviceChanged(devices);
                        }
                        // 找到原来的监听的设备是否还在
                        for (int i=0; i<devices.size(); i++)
                        {
                            YSDlnaDevice dd = devices.get(i);
                            // If the chosen device is still listed, selecting it again refreshes
                            // mgtvRender and the native choice.
                            if (dd.uuid.equals(chosenUUID))
                            {
                                logDebug("find origin one" + "=====" + chosenUUID);
                                chooseRenderWithUUID(chosenUUID);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Only logs the method name and type.
     */
    private void callInstanceMethod(String methodName, int iType)
    {
        Log.d(TAG, "MG_DMCControl ClassMethod::callInstanceMethod called!-->" + methodName + iType);
    }
}
