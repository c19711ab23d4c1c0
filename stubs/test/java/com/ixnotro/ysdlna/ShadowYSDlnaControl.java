/*
 * Stand-in for the DLNA SDK's native library `dlnalib` (a JNI .so that this project cannot have):
 * a Robolectric shadow of YSDlnaControl's native methods. It models one plain media renderer on
 * this machine (ip 127.0.0.1): discovery finds it, and it keeps the transport state (URI,
 * PLAYING / PAUSED_PLAYBACK / STOPPED), the volume, the mute flag and a position that advances
 * while playing. Every command is answered as the native side does, through onResponse or
 * onResponseNew with the XML that YSDlnaControl parses (<userdata> echoes the sequence number,
 * <result>0</result> is success). A command sent before this renderer is chosen fails.
 * Registered for the tests and the start in src/test/resources/robolectric.properties.
 */
package com.ixnotro.ysdlna;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Each renderer command first checks that initUPnP ran and that this device's uuid was chosen; if
 * not, it returns 701 or false with no callback, and otherwise it updates the static state and
 * calls back before returning. The position is kept as milliseconds at the last state change plus
 * the uptime elapsed while PLAYING. The resetter quits the old singleton's worker thread, drops
 * that instance and restores the defaults, so each test starts with no device chosen.
 */
@Implements(value = YSDlnaControl.class, isInAndroidSdk = false)
public class ShadowYSDlnaControl {
    public static final String DEVICE_NAME = "Loopback TV";
    public static final String DEVICE_UUID = "uuid:5f1c0d6e-0000-4000-8000-127000000001";
    public static final String DEVICE_IP = "127.0.0.1";

    /** The renderer's state; one device on this machine, shared by every YSDlnaControl. */
    public static volatile boolean running;
    public static volatile String chosenUuid;
    public static volatile String uri = "";
    public static volatile String transportState = "NO_MEDIA_PRESENT";
    public static volatile int volume = 50;
    public static volatile boolean muted;
    /** Position in ms at the last state change, and the uptime when playback last started. */
    private static long positionMs;
    private static long playingSinceMs;

    @RealObject
    private YSDlnaControl control;

    @Resetter
    public static void reset() {
        YSDlnaControl old = ReflectionHelpers.getStaticField(YSDlnaControl.class, "INSTANCE");
        if (old != null) {
            android.os.HandlerThread thread = ReflectionHelpers.getField(old, "workerThread");
            thread.quit();
            ReflectionHelpers.setStaticField(YSDlnaControl.class, "INSTANCE", null);
        }
        running = false;
        chosenUuid = null;
        uri = "";
        transportState = "NO_MEDIA_PRESENT";
        volume = 50;
        muted = false;
        positionMs = 0;
        playingSinceMs = 0;
    }

    /** The renderer's current position in whole seconds. */
    public static synchronized long positionSeconds() {
        long ms = positionMs;
        if ("PLAYING".equals(transportState)) ms += SystemClock.uptimeMillis() - playingSinceMs;
        return ms / 1000;
    }

    private static synchronized void setState(String state) {
        positionMs = positionSeconds() * 1000;
        if (state.equals("STOPPED")) positionMs = 0;
        playingSinceMs = SystemClock.uptimeMillis();
        transportState = state;
    }

    @Implementation
    protected void setJni() {
    }

    @Implementation
    protected void initUPnP() {
        running = true;
        respond("onMSDidChanged", "");
    }

    @Implementation
    protected void search() {
        respond("onMSDidChanged", "");
    }

    @Implementation
    public boolean isRunning() {
        return running;
    }

    @Implementation
    public String getActiveRendersNode() {
        if (!running) return "";
        return "<list><device><name>" + DEVICE_NAME + "</name><uuid>" + DEVICE_UUID + "</uuid><ip>" + DEVICE_IP
                + "</ip><manufacturer>loopback</manufacturer><modelName>PlainRenderer</modelName><modelNumber>1</modelNumber>"
                + "<descriptionURL>http://" + DEVICE_IP + "/description.xml</descriptionURL><serialNumber>0001</serialNumber></device></list>";
    }

    @Implementation
    protected void chooseMediaRenderer(String uuid) {
        chosenUuid = uuid;
    }

    private static boolean ready() {
        return running && DEVICE_UUID.equals(chosenUuid);
    }

    @Implementation
    protected int setAVTransportURI(String uriText, String metadata, String cookie, String seq) {
        if (!ready()) return 701;
        uri = uriText;
        setState("STOPPED");
        respond("setAVTransponrtResponse", reply(seq, "<errorCode>0</errorCode>"));
        return 0;
    }

    @Implementation
    protected int renderPlay(String seq) {
        if (!ready() || uri.isEmpty()) return 701;
        setState("PLAYING");
        respond("playResponse", reply(seq, "<errorCode>0</errorCode>"));
        return 0;
    }

    @Implementation
    protected boolean renderPause(String seq) {
        if (!ready()) return false;
        setState("PAUSED_PLAYBACK");
        respond("pauseResponse", reply(seq, ""));
        return true;
    }

    @Implementation
    protected boolean renderStop(String seq) {
        if (!ready()) return false;
        setState("STOPPED");
        respond("stopResponse", reply(seq, ""));
        return true;
    }

    @Implementation
    protected boolean renderSetSeek(String relTime, String seq) {
        if (!ready()) return false;
        long seconds = 0;
        for (String part : relTime.split(":")) seconds = seconds * 60 + Long.parseLong(part.trim());
        synchronized (ShadowYSDlnaControl.class) {
            positionMs = seconds * 1000;
            playingSinceMs = SystemClock.uptimeMillis();
        }
        respond("getSeekResponse", reply(seq, positionXml()));
        return true;
    }

    @Implementation
    protected boolean renderSetMute(Boolean mute, String seq) {
        if (!ready()) return false;
        muted = mute;
        respond("actionResponse", reply(seq, "<volume>" + volume + "</volume>"));
        return true;
    }

    @Implementation
    protected boolean renderGetMute(String seq) {
        if (!ready()) return false;
        respond("actionResponse", reply(seq, "<mute>" + (muted ? 1 : 0) + "</mute><volume>" + volume + "</volume>"));
        return true;
    }

    @Implementation
    protected boolean renderSetVolume(int value, int seq) {
        if (!ready()) return false;
        volume = Math.max(0, Math.min(100, value));
        respondNew("setVolumeResponse", reply(String.valueOf(seq), ""), seq);
        return true;
    }

    @Implementation
    protected boolean renderGetVolume(int seq) {
        if (!ready()) return false;
        respondNew("getVolumeResponse", reply(String.valueOf(seq), "<volume>" + volume + "</volume>"), seq);
        return true;
    }

    @Implementation
    protected boolean getRenderMediaInfo(String seq) {
        if (!ready()) return false;
        respond("getMediaInfoResponse", reply(seq, "<track_uri>" + escape(uri) + "</track_uri><mix_param></mix_param>"));
        return true;
    }

    @Implementation
    protected boolean getTransportInfo(String seq) {
        if (!ready()) return false;
        respond("getTransportInfoResponse", reply(seq, "<cur_transport_state>" + transportState
                + "</cur_transport_state><cur_speed>1</cur_speed>"));
        return true;
    }

    @Implementation
    protected void getRenderPositionInfo(String seq) {
        if (!ready()) return;
        respond("getPositionInfoResponse", reply(seq, positionXml()));
    }

    private static String positionXml() {
        long rel = positionSeconds();
        return "<track_uri>" + escape(uri) + "</track_uri><track_duration>0</track_duration><rel_time>" + rel
                + "</rel_time><abs_time>" + rel + "</abs_time>";
    }

    private static String reply(String seq, String body) {
        return "<response><userdata>" + seq + "</userdata><result>0</result><deviceUUID>" + DEVICE_UUID + "</deviceUUID>"
                + body + "</response>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void respond(String type, String xml) {
        ReflectionHelpers.callInstanceMethod(control, "onResponse",
                ClassParameter.from(String.class, type), ClassParameter.from(String.class, xml));
    }

    private void respondNew(String type, String xml, int seq) {
        ReflectionHelpers.callInstanceMethod(control, "onResponseNew",
                ClassParameter.from(String.class, type), ClassParameter.from(String.class, xml),
                ClassParameter.from(int.class, seq));
    }
}
