/*
 * Runnable that shows a progress percentage in the fragment's loading HUD, when one exists, and
 * then rebinds the holder's row. No scaling is applied, so 42.5 shows as 42.50% and 0.5 would show
 * as 0.50%.
 */
package app.download.ui;

public final class ProgressUpdater implements Runnable {

    public final TaskViewHolder holder;
    public final float progress;

    public ProgressUpdater(TaskViewHolder holder, float progress) {
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        final TaskViewHolder holder = this.holder;
        String progressStr = String.format("%.2f%%", progress);
        if (holder.fragment.loadingHud != null) {
            holder.fragment.loadingHud.label.setText(progressStr);
        }

        // 更新adapter
        int adapter_key = holder.getAdapterPosition();
        holder.fragment.sectionAdapter.notifyItemChanged(adapter_key);
    }
}
