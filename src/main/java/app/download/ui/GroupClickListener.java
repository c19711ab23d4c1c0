/*
 * Click handler for a group header. Kind 0 sets the busy flag of every task in the group to one
 * shared value, updates the checkbox icon, and rebinds the section's rows and the fragment's batch
 * buttons. Any other kind collapses or expands the section, tells the sectioned adapter which rows
 * disappeared or appeared, and persists the new state under a key built from the group name.
 */
package app.download.ui;

import android.view.View;

import app.download.DownloadTask;
import app.license.PrefsStore;

import com.ixnotro.browser.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionAdapter;

import java.util.List;

public final class GroupClickListener implements View.OnClickListener {
    public final int kind;
    public final GroupViewHolder header;

    public GroupClickListener(GroupViewHolder header, int kind) {
        this.kind = kind;
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // 批量选中
                // 检查当前是否全选
                boolean allSelected = this.header.allTasksUnselected();
                // 根据当前状态决定全选或取消全选
                boolean newSelected = !allSelected;

                // 批量设置所有任务的选中状态
                if (this.header.tasks != null) {
                    for (DownloadTask task : (List<DownloadTask>) this.header.tasks) {
                        // busy serves as the per-task selection flag, and all tasks get the same
                        // value, so a mixed selection becomes uniform: when allTasksUnselected()
                        // returns true every task gets false, otherwise every task gets true.
                        task.busy = newSelected;
                    }
                }

                // 更新全选按钮图标
                int currentResId = newSelected ? R.drawable.ic_setting_checkbox_checked_blue : R.drawable.ic_setting_checkbox_normal;
                this.header.moreButton.setImageResource(currentResId);

                final DownloadGroupFragment ui = this.header.adapter;
                // The section is looked up from the header's current adapter position, so the
                // header must still be attached; the child adapter then rebinds every task row of
                // that section.
                final GroupSection section = (GroupSection) ui.sectionAdapter.getSectionForPosition(this.header.getAdapterPosition());
                final SectionAdapter child = ui.sectionAdapter.getAdapterForSection(section);
                child.notifyAllItemsChanged();
                ui.updateBatchButtons();
                break;
            }
            default: {
                // 点击头部view时 折叠或展开, 并持久化保存该状态
                final DownloadGroupFragment ui = this.header.adapter;
                final GroupSection section = (GroupSection) ui.sectionAdapter.getSectionForPosition(this.header.getAdapterPosition());
                final SectionAdapter DownloadTaskChild = ui.sectionAdapter.getAdapterForSection(section);

                final boolean expanded = section.expanded;
                // Read before flipping, since getContentItemsTotal() returns 0 once collapsed and the count of rows
                // to remove would be lost.
                final int tasks = section.getContentItemsTotal();

                // 更新展开折叠
                section.expanded = !expanded;
                // The header is rebound so its icon follows the new flag; collapsing removes rows
                // 0 to tasks-1 using the count captured before the flip, while expanding inserts
                // all content items of the now-expanded section.
                DownloadTaskChild.notifyHeaderChanged();
                if (expanded) {
                    DownloadTaskChild.notifyItemRangeRemoved(0, tasks); // 折叠
                } else {
                    DownloadTaskChild.notifyAllItemsInserted(); // 展开
                }

                // 持久化保存此分组的展开或折叠状态
                PrefsStore.instance.putBoolean2("group_" + this.header.groupName, section.expanded);
                break;
            }
        }
    }
}
