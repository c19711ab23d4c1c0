/*
 * Confirm-button listener in which kind decides how owner and input are cast and used. Depending
 * on kind it queues a task from a URL string, saves an edited title, posts list-based work for a
 * collection or a download group, renames a file, sets a segment URL or applies track choices.
 * Text inputs are EditText fields read at click time. Background work goes to
 * QueueBase.globalQueue or to the download manager's taskQueue, while row refreshes run at once.
 */
package app.browser.ui;

import app.collection.CollectionFragment;
import app.collection.FragmentCallback;
import collection.ui.ItemViewHolder;
import app.concurrent.QueueBase;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.download.ui.DownloadGroupFragment;
import app.download.ui.FileViewHolder;
import app.download.ui.TaskResultHandler;
import app.license.AppUtil;
import videocollection.VideoCollectionItem;
import app.mivavex.db.AddColumnMigration;
import tasks.ActionTask;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.media3.ui.TrackSelectionDialogBuilder;
import androidx.media3.ui.TrackSelectionView;

import com.ixnotro.browser.MainActivity;
import com.ixnotro.browser.collection.videoCollection.db.VideoCollectionDatabase;
import com.ixnotro.browser.collection.mivaVex.db.MivaVexDatabase;

import java.io.File;
import java.util.ArrayList;

// Dialog confirm button; kind selects what is applied to owner with input.
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
   public final int kind;
   public final Object owner;
   public final Object input;

   public ConfirmClickListener(final Object owner, final Object input, final int kind) {
      this.kind = kind;
      this.owner = owner;
      this.input = input;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      // The default branch needs a TrackSelectionDialogBuilder.DialogCallback owner and a TrackSelectionView input.
      switch (this.kind) {
         // Input is the URL string handed over by the update dialog in DeferredTask; it goes to an
         // ActionTask with code 6, with a kind-0 ChromeClient on the activity as the callback.
         case 0: {
            MainActivity current = MainActivity.instance;
            MainActivity activity = (MainActivity) this.owner;
            activity.getClass();
            ChromeClient callback = new ChromeClient(activity, 0);
            QueueBase.globalQueue.post(new ActionTask((String) this.input, callback, 6));
            break;
         }
         // The title is set in memory before the save runnable is posted, so the row refreshed
         // below already shows it without waiting for the queue.
         case 1: {
            ItemViewHolder holder = (ItemViewHolder) this.owner;
            holder.item.title = ((EditText) this.input).getText().toString();
            VideoCollectionItem item = holder.item;
            VideoCollectionDatabase database = VideoCollectionDatabase.instance;
            QueueBase.globalQueue.post(new ActionRunnable(item, 1));
            holder.adapter.fragment.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
            break;
         }
         // The loading indicator is shown before the list is queued, and the kind-3
         // FragmentCallback receives the outcome.
         case 2: {
            CollectionFragment fragment = (CollectionFragment) this.owner;
            fragment.showLoading();
            FragmentCallback callback = new FragmentCallback(fragment, 3);
            AddColumnMigration migration = MivaVexDatabase.MIGRATION_1_2;
            QueueBase.globalQueue.post(new ActionTask((ArrayList) this.input, callback, 11));
            break;
         }
         case 3: {
            DownloadGroupFragment fragment = (DownloadGroupFragment) this.owner;
            fragment.showLoading();
            DownloadManager manager = DownloadManager.getInstance();
            TaskResultHandler handler = new TaskResultHandler(fragment, 2);
            manager.getClass();
            ArrayList tasks = (ArrayList) this.input;
            // An empty list queues nothing and runs the handler at once on this thread.
            if (tasks.isEmpty()) {
               handler.run();
            } else {
               TaskRunnable runnable = new TaskRunnable(manager, 4, tasks, handler);
               manager.taskQueue.post(runnable);
            }
            break;
         }
         case 4: {
            FileViewHolder holder = (FileViewHolder) this.owner;
            holder.getClass();
            String newName = ((EditText) this.input).getText().toString();
            // The new name stays in the file's current folder, so only the name changes.
            File renamed = new File(holder.file.getParent(), newName);
            holder.file.renameTo(renamed);
            holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
            break;
         }
         case 5: {
            DownloadTask task = (DownloadTask) this.owner;
            task.getClass();
            String value = ((EditText) this.input).getText().toString();
            // Empty or null input shows an error toast and leaves the task as it was.
            if (TextUtils.isEmpty(value)) {
               AppUtil.showErrorToast("请输入必要信息");
            } else {
               task.setSegmentUrl(value);
               task.notifyError();
            }
            break;
         }
         // The disabled state and the overrides are read from the view at click time and handed to
         // the owner callback.
         default: {
            TrackSelectionView trackSelectionView = (TrackSelectionView) this.input;
            ((TrackSelectionDialogBuilder.DialogCallback) this.owner).onTracksSelected(trackSelectionView.getIsDisabled(), trackSelectionView.getOverrides());
         }
      }

   }
}
