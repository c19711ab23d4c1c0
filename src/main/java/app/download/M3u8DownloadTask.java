package app.download;

import adblock.AdRuleCache;
import app.download.ui.M3u8WriteTask;
import app.download.ui.ParamBundle;
import app.license.AppUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class M3u8DownloadTask extends DownloadTask {

    public final ConcurrentHashMap activeCalls = new ConcurrentHashMap();
    public final OkHttpClient client;
    public HlsPlaylistLoader m3u8Fetcher;
    public ArrayList pendingUrls;
    public volatile AdRuleCache engine;
    private int inFlight;

    public M3u8DownloadTask(String url) {
        super(url);
        client = HttpClientFactory.createClient();
        pendingUrls = new ArrayList();
    }

    @Override
    public String getClassType() {
        return "M3u8DownloadTask";
    }

    @Override
    public String getDisplayName() {
        if (segmentUrls != null) {
            totalCount = segmentUrls.size();
        }
        if (pendingUrls != null) {
            downloadedCount = totalCount - pendingUrls.size();
        }
        return downloadedCount + "";
    }

    @Override
    public File getCacheFile() {
        return getIndexFile();
    }

    @Override
    public String getTitle() {
        // 1. 自定义名称
        if (userInputTitle != null && !userInputTitle.isEmpty())
            return userInputTitle;
        // 2. 自动获取的标题
        if (title != null && !title.isEmpty())
            return title;
        // 3. mainFrameUrl
        if (mainFrameUrl != null && !mainFrameUrl.isEmpty())
            return mainFrameUrl;
        // 4. 未命名
        return "未命名";
    }

    @Override
    public void pauseOnMobileNetwork() {
        status = 3;
        cancelCalls();
        saveRecord();
        notifyReady();
    }

    @Override
    public void cancel() {
        status = 2;
        cancelCalls();
        saveRecord();
        notifyReady();
    }

    @Override
    public void pause() {
        status = 0;
        cancelCalls();
        saveRecord();
        notifyReady();
    }

    @Override
    public void start() {
        cancelCalls();
        status = 1;

        if (engine == null) {
            engine = new AdRuleCache(url, mainFrameUrl, iFrameUrl, userAgent);
        }

        notifyReady();

        // 2.下载地址为空，需要进行流获取
        if (segmentUrls == null
                || segmentUrls.isEmpty()) {

            if (m3u8Fetcher != null) {
                m3u8Fetcher.isCancelled = true;
                if (m3u8Fetcher.call != null) {
                    m3u8Fetcher.call.cancel();
                }
                m3u8Fetcher = null;
            }
            m3u8Fetcher = new HlsPlaylistLoader(
                    url, engine, webRequestHeader);
            m3u8Fetcher.fetch(new M3u8WriteTask(this));
            return;
        }

        // 3.下载地址存在的话填充
        fillPendingUrls();
    }

    @Override
    public String getDownloadUrl() {
        if (segmentUrls != null) {
            totalCount = segmentUrls.size();
        }
        return totalCount + "";
    }

    @Override
    public void setSegmentUrl(String s) {
        File oldFile = getOutputFile();
        if (s != null && !s.isEmpty()) {
            userInputTitle = s.replaceAll(
                    "[\\\\/:*?\"<>|]", "_").trim();
            saveRecord();
        }
        // 这里进行文件的重命名
        if (userInputTitle != null && !userInputTitle.isEmpty()) {
            if (status == 6) {
                oldFile.renameTo(new File(cacheDir, getMp4Name()));
            }
        }
    }

    public void cancelCalls() {
        String[] slots = new String[]{"1", "2", "3"};
        for (int i = 0; i < 3; i++) {
            String k = slots[i];
            Call old = (Call) activeCalls.get(k);
            if (old != null) {
                if (!old.isCanceled()) {
                    old.cancel();
                    activeCalls.remove(k);
                }
            }
        }
    }

    public void writeIndex() {
        File indexFile = getIndexFile();
        String content = AppUtil.readTextFile(indexFile);
        if (content == null) {
            return;
        }
        ArrayList modifiedLines = new ArrayList();
        boolean modified = false;
        boolean follow = false;
        for (String line : content.split("\n")) {
            line = line.trim();
            if (line.trim().startsWith("#EXTINF:")) {
                modifiedLines.add(line);
                follow = true; // 下一行是文件名
                continue;
            }
            if (follow) {
                // 当前行是EXTINF标签后的第一个非EXTINF行，即文件名
                File segmentFile = new File(indexFile.getParentFile(), line);
                if (!isInsideDir(indexFile.getParentFile(), segmentFile)
                        || !isInsideDir(indexFile.getParentFile(), new File(indexFile.getParentFile(), line + ".ts"))) {
                    modifiedLines.add(line);
                    follow = false;
                    continue;
                }
                // 处理无后缀的情况
                if (!line.endsWith(".ts")) {
                    // 重命名文件并添加.ts后缀
                    if (segmentFile.exists()) {
                        segmentFile.renameTo(new File(indexFile.getParentFile(), line + ".ts"));
                    }
                    // 同时更新索引行
                    modifiedLines.add(line + ".ts");
                    modified = true;
                } else {
                    // 已有.ts后缀的情况直接添加
                    modifiedLines.add(line);
                }
                follow = false;
                continue;
            }
            modifiedLines.add(line);
            follow = false;
        }
        if (modified) {
            StringBuilder newContent = new StringBuilder();
            Iterator iterator = modifiedLines.iterator();
            if (iterator.hasNext()) {
                while (true) {
                    newContent.append((String) iterator.next());
                    if (!iterator.hasNext()) {
                        break;
                    }
                    newContent.append("\n");
                }
            }
            String modifyContent = newContent.toString();
            indexFile.delete();
            AppUtil.writeStringToFile(indexFile, modifyContent);
        }
    }

    public File getIndexFile() {
        // 1. 固定任务名称
        return new File(cacheDir, "index.m3u8");
    }

    public File getOutputFile() {
        if (userInputTitle != null && !isBlank(userInputTitle)) {
            File c = new File(cacheDir, getMp4Name());
            if (c.exists())
                return c;
        }
        String t = getTitle();
        t = t.replace("/", "_").replace("\u0000", "").trim();
        File finalFile = new File(cacheDir, t + ".mp4");
        File old = new File(cacheDir, "result.mp4");
        if (!finalFile.exists()) {
            if (old.exists())
                old.renameTo(finalFile);
        }
        return finalFile;
    }

    public String getMp4Name() {
        String name = userInputTitle;
        // 1. 自定义名称
        if (name.endsWith(".mp4")) return name;
        // 2. 添加扩展名
        return userInputTitle + ".mp4";
    }

    public void fillPendingUrls() {
        // 1.缓存部分已经存在的情况
        pendingUrls = new ArrayList();
        for (String i : segmentUrls) {
            String name = AppUtil.getFileNameFromUri(i);
            File f = new File(cacheDir, name);
            if (f.exists()) continue;
            pendingUrls.add(i);
        }
        // 2.从待下载队列里面填充3个任务
        startSegment("1");
        startSegment("2");
        startSegment("3");
    }

    public void startSegment(String slot) {
        // 1.状态错误
        if (status != 1)
            return;

        // 2.取消该任务
        Call oldCall = (Call) activeCalls.get(slot);
        if (oldCall != null) {
            if (!oldCall.isCanceled()) {
                oldCall.cancel();
            }
        }
        activeCalls.remove(slot);


        // 3.从待下载队列里面获取链接
        String taskUrl = null;
        synchronized (this) {
            if (!pendingUrls.isEmpty()) {
                taskUrl = (String) pendingUrls.remove(0);
                inFlight++;
            }
        }

        notifyError();

        // 4.表示下载完毕
        if (taskUrl == null) {
            boolean idle;
            synchronized (this) {
                idle = inFlight == 0
                        && activeCalls.get("1") == null
                        && activeCalls.get("2") == null
                        && activeCalls.get("3") == null;
            }
            if (idle) {
                status = 6;
                saveRecord();
                DownloadManager tm = DownloadManager.getInstance();
                QueueAction qa = new QueueAction(tm, 3);
                tm.taskQueue.post(qa);
            }
            notifyError();
            return;
        }

        // 5.跳过已下载的分片，去获取下一个
        String name = AppUtil.getFileNameFromUri(taskUrl);
        File f = new File(cacheDir, name);
        if (f.exists()) {
            synchronized (this) {
                inFlight--;
            }
            startSegment(slot);
            return;
        }


        Request.Builder builder = new Request.Builder()
                .url(taskUrl);
        Map headers = webRequestHeader;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry
                    : webRequestHeader.entrySet()) {
                if (entry.getKey() != null
                        && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        } else {
            if (engine != null) {
                ParamBundle rule = engine.findRule("header");
                if (rule != null) {
                    for (Map.Entry<String, String> entry
                            : rule.params.entrySet()) {
                        if (entry.getKey() != null
                                && entry.getValue() != null) {
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            if (userAgent != null)
                builder.header("User-Agent", userAgent);
        }

        Request request = builder.build();


        Call newCall = client.newCall(request);
        synchronized (this) {
            activeCalls.put(slot, newCall);
            inFlight--;
        }
        SegmentCallback callback1 = new SegmentCallback();
        callback1.owner = this;
        callback1.url = taskUrl;
        callback1.slot = slot;
        callback1.fileName = name;
        newCall.enqueue(callback1);
    }

    public void resetProgress() {
        cacheDirSize = 0;
        saveRecord();
    }

    // 判断文件是否位于指定目录之内
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File(".")).getCanonicalPath();
            String path = file.getCanonicalPath();
            if (!base.endsWith(File.separator)) base = base + File.separator;
            return path.startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    // 按 Character.isWhitespace 判断字符串是否全为空白
    private static boolean isBlank(String s) {
        for (int i = 0; i < s.length(); ) {
            int codePoint = s.codePointAt(i);
            if (!Character.isWhitespace(codePoint)) return false;
            i += Character.charCount(codePoint);
        }
        return true;
    }

}
