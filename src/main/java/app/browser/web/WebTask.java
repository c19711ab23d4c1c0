/*
 * Runnable that does one of two jobs, chosen by kind. Kind 0 stores a web history entry built from
 * the payload string, with data as its title, through Room's blocking helper. Any other kind
 * downloads a list of images one at a time and then posts the success and failure counts to the
 * image picker fragment on the main queue. Both jobs block the running thread while they wait.
 */
package app.browser.web;

import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase;
import com.ixnotro.browser.collection.webHistory.db.WebHistoryDatabase_Impl;

import app.collection.MultiCallback;
import app.concurrent.QueueBase;
import app.history.HistoryItem;
import app.history.FileSession;
import androidx.room.util.DBUtil;
import app.imagepicker.ImageItem;
import app.imagepicker.ImagePickerFragment;
import app.license.ImageDownloadTask;
import app.license.SaveResultTask;
import adblock.AdHostInsertTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

    public final class WebTask implements Runnable {
        public final int kind;
        public final Object payload;
        public final Serializable data;

        public WebTask(Object payload, Serializable data, int kind) {
            this.kind = kind;
            this.payload = payload;
            this.data = data;
        }

        public void run() {
            switch (this.kind) {
                case 0:
                    FileSession dao = WebHistoryDatabase.getInstance().webHistoryDao();
                    app.history.HistoryItem host = new HistoryItem((String) this.payload);
                    // The title comes from data and the icon is left empty.
                    host.title = (String) (Object) data;
                    host.icon = null;
                    AdHostInsertTransaction transaction = new AdHostInsertTransaction(dao, host, 3);
                    // Runs the insert through Room's blocking helper, so this thread waits for the
                    // write to finish.
                    DBUtil.performBlocking((WebHistoryDatabase_Impl) dao.file, false, true, transaction);
                    break;
                default:
                    ImagePickerFragment fragment = (ImagePickerFragment) payload;
                    final AtomicInteger success = new AtomicInteger();  // 成功
                    final AtomicInteger failure = new AtomicInteger();  // 失败

                    // 逐个下载：每次提交后等待该任务释放信号量，所以循环结束时所有结果都已计入
                    Semaphore semaphore = new Semaphore(0);
                    for (final ImageItem imageItem : (ArrayList<ImageItem>) (Object) data) {
                        String url = imageItem.url;

                        // Only this callback holds the semaphore, so the loop depends on it
                        // releasing one permit per download; otherwise acquire below waits
                        // forever.
                        MultiCallback callback = new MultiCallback(success, 10, failure, semaphore);
                        QueueBase.globalQueue.post(new ImageDownloadTask(url, callback));
                        try {
                            // An interrupted wait does not stop the loop; it moves on to the next
                            // image.
                            semaphore.acquire();
                        } catch (Exception e) {
                            // nothing happened
                        }
                    }
                    // With five images where three succeed and two fail, the result task gets 3
                    // and 2. An empty list posts 0 and 0.
                    int failCount = failure.get();
                    int successCount = success.get();
                    QueueBase.mainQueue.post(new SaveResultTask(fragment, successCount, failCount, 1));
                    break;
            }
        }
    }
