/*
 * Actions for a collection row's menu, chosen by mode: 0 opens a rename dialog, 1 to 3 copy the
 * title, video url or page url, and any other mode opens the page url in a tab and clears the back
 * stack.
 */
package collection.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browser.ui.CancelClickListener;
import app.browser.ui.ConfirmClickListener;
import app.dialog.AlertDialogBuilder;
import app.license.AppUtil;
import app.license.MenuAction;
import app.search2.SessionInfo;
import com.ixnotro.browser.MainActivity;

public final class ItemMenuAction implements MenuAction {
    public final ItemViewHolder holder;
    public final int mode;

    public ItemMenuAction(ItemViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void perform() {
        switch (mode) {
            case 0:
                ItemViewHolder holder2 = this.holder;
                holder2.getClass();
                AlertDialogBuilder builder = new AlertDialogBuilder(MainActivity.instance);
                String title = "重命名";
                builder.setTitle(title);
                HistoryAdapter adapter;
                LinearLayout container = new LinearLayout((adapter = holder2.adapter).fragment.getContext());
                // 1 is LinearLayout.VERTICAL; side padding is 20dp and top padding 10dp, converted
                // to pixels.
                container.setOrientation(1);
                int padding = AppUtil.dpToPx(20.0F);
                container.setPadding(padding, AppUtil.dpToPx(10.0F), padding, 0);
                TextView textView = new EditText(adapter.fragment.getContext());
                textView.setTextSize(15.0F);
                // Prefilled with the current title so the user edits it rather than retyping it.
                textView.setText(holder2.item.title);
                container.addView(textView);
                builder.setView(container);
                // The confirm listener gets the holder and the text view, so it can read the
                // edited text when clicked.
                builder.setPositiveButton("确定", new ConfirmClickListener(holder2, textView, 1));
                builder.setNegativeButton("取消", new CancelClickListener(1));
                androidx.appcompat.app.AlertDialog dialog = builder.create();
                // Neither back nor an outside tap closes the dialog, so only the two buttons do.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                AppUtil.focusAndShowKeyboard(textView, dialog);
                return;
            case 1:
                AppUtil.copyToClipboard(this.holder.item.title);
                return;
            case 2:
                AppUtil.copyToClipboard(this.holder.item.videoUrl);
                return;

            case 3:
                AppUtil.copyToClipboard(this.holder.item.mainFrameUrl);
                return;
            default:
                ItemViewHolder holder = this.holder;
                holder.getClass();
                MainActivity.instance.showTab(new SessionInfo(holder.item.mainFrameUrl));
                // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name it pops every back stack
                // entry after the tab is shown.
                MainActivity.instance.getSupportFragmentManager().popBackStack(null, 1);
                return;
        }
    }
}
