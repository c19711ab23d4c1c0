/*
 * Row holder for one download group that keeps the group's name and task list and sets up three
 * touch handlers. The more button and a row click go to GroupClickListener modes 0 and 1, and a
 * long press goes to LongPressListener mode 8.
 */
package app.download.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.browser.ui.LongPressListener;
import app.download.DownloadTask;

import recycler.BaseViewHolder;

import java.util.Iterator;
import java.util.List;

public final class GroupViewHolder extends BaseViewHolder {
    public final DownloadGroupFragment adapter;
    public final ImageView iconView;
    public final TextView nameView;
    public final ImageButton moreButton;

    public boolean selected;
    public List tasks;
    public String groupName;

    public GroupViewHolder(final DownloadGroupFragment adapter, final View view) {
        super(view);
        this.adapter = adapter;
        this.moreButton = (ImageButton) view.findViewById(2131362314);
        this.nameView = (TextView) view.findViewById(2131362401);
        this.iconView = (ImageView) view.findViewById(2131362354);
        (this.moreButton).setOnClickListener(new GroupClickListener(this, 0));
        view.setOnLongClickListener(new LongPressListener(this, 8));
        view.setOnClickListener(new GroupClickListener(this, 1));
    }

    /**
     * Returns true only when tasks is non-null, non-empty and every task has busy set. A null or
     * empty list gives false, and the first task with busy clear ends the loop with false.
     */
    public final boolean allTasksUnselected() {
        boolean b = (this.tasks) != null && !this.tasks.isEmpty();
        List tasks;
        Iterator iterator;
        if ((tasks = this.tasks) != null) {
            iterator = tasks.iterator();
            do
                if (!iterator.hasNext())
                    return b;
            while (((DownloadTask) iterator.next()).busy);
            return false;
        } else {
            return b;
        }

    }
}
