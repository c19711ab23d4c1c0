package app.history;

import android.os.Bundle;

import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl;

import adblock.InsertAdapter;

import java.io.File;
import java.util.UUID;

import app.session.SessionData;

/**
 * 基于本地文件的会话对象
 */
public final class FileSession implements SessionData {
    /**
     * Typed Object because each constructor stores a different kind of value here.
     */
    public final Object sessionId;

    public final Object file;

    public FileSession(File file) {
        this.file = file;
        this.sessionId = UUID.randomUUID().toString();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    /**
     * Valid only for the File constructor. After the database constructor, this cast and the one
     * in getSessionId throw ClassCastException.
     */
    @Override
    public String getUrl() {
        return "file://" + ((File) file).getAbsolutePath();
    }

    @Override
    public String getSessionId() {
        return (String) sessionId;
    }

    /**
     * 以数据库构造时，file 保存数据库，sessionId 保存插入适配器
     */
    public FileSession(WebHistoryDatabase_Impl database) {
        this.file = database;
        this.sessionId = new InsertAdapter(4);
    }
}
