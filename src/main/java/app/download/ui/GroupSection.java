/*
 * Section of the sectioned RecyclerView adapter that shows one download group as a header row plus
 * one row per task. The expanded flag decides the content count, so a collapsed section reports
 * zero rows while its task list stays intact. Header binding pushes the group name and task list
 * into GroupViewHolder, where the header click listeners later read them; item binding hands each
 * task to TaskViewHolder.bind.
 */
package app.download.ui;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadTask;

import com.ixnotro.browser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.util.List;
import java.util.Locale;

public final class GroupSection extends Section {
    public final DownloadGroupFragment fragment;
    public final String title;
    /**
     * Raw list of DownloadTask entries, indexed by row position in onBindItemViewHolder.
     */
    public final List tasks;
    public final boolean selectable;
    /**
     * Starts expanded; header clicks flip this flag and store it in preferences.
     */
    public boolean expanded = true;

    public GroupSection(final DownloadGroupFragment fragment, final String title, final List tasks, final boolean selectable) {
        super(SectionParameters.builder().headerResourceId(R.layout.section_group_header).itemResourceId(R.layout.item_download_task).build());
        this.fragment = fragment;
        this.title = title;
        this.tasks = tasks;
        this.selectable = selectable;
    }

    @Override
    public int getContentItemsTotal() {
        return this.expanded ? this.tasks.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(final View root) {
        return new GroupViewHolder(this.fragment, root);
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        final GroupViewHolder gh = (GroupViewHolder) holder;

        final int index = this.fragment.sectionAdapter.getSectionIndex(this);
        gh.groupName = this.title;
        gh.tasks = this.tasks;
        // The label is the title followed by the task count in brackets, so Movies with 3 tasks
        // shows Movies(3).
        gh.nameView.setText(String.format(Locale.getDefault(), "%s(%d)", this.title,
                this.tasks != null ? this.tasks.size() : 0));
        // 展开/折叠图标
        gh.iconView.setImageResource(this.expanded ? 2131230873 : 2131230872);
        // 隔行交替背景色
        if (index % 2 == 0) {
            gh.itemView.setBackgroundColor(Color.rgb(235, 235, 235));
        } else {
            gh.itemView.setBackgroundColor(Color.rgb(230, 230, 230));
        }
        final boolean allSelected = gh.allTasksUnselected();
        // The checkbox is shown only while pendingRefresh is set, which is the same flag that
        // makes row clicks act on the checkbox.
        gh.moreButton.setVisibility(gh.adapter.pendingRefresh ? View.VISIBLE : View.GONE);
        gh.moreButton.setImageResource(allSelected ? R.drawable.ic_setting_checkbox_checked_blue : R.drawable.ic_setting_checkbox_normal);

        gh.selected = this.selectable;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(final View root) {
        return new TaskViewHolder(this.fragment, root);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final TaskViewHolder th = (TaskViewHolder) holder;
        th.bind((DownloadTask) this.tasks.get(i));
    }
}
