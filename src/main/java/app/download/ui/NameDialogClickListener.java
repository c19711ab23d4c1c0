/*
 * Handles the confirm button of the create dialogs, making an empty file (code 0) or a folder (any
 * other code) inside the fragment's directory from the typed name.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import app.license.AppUtil;

import java.io.File;

// 新建文件/文件夹对话框的确定按钮
public final class NameDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final CompletedListFragment fragment;
    public final EditText input;

    public NameDialogClickListener(CompletedListFragment fragment, EditText input, int action) {
        this.action = action;
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: { // 新建文件
                String value0 = input.getText().toString();
                // TextUtils.isEmpty rejects only empty text; a name made of spaces passes.
                if (TextUtils.isEmpty(value0)) {
                    AppUtil.showErrorToast("请输入必要信息");
                } else {
                    File file = new File(fragment.directory, value0);
                    // Checking first keeps an existing file from being overwritten with empty
                    // content.
                    if (file.exists()) {
                        AppUtil.showErrorToast("文件已存在");
                    } else {
                        AppUtil.writeStringToFile(file, "");
                    }
                }
                break;
            }
            default: { // 新建文件夹
                String value1 = input.getText().toString();
                if (TextUtils.isEmpty(value1)) {
                    AppUtil.showErrorToast("请输入必要信息");
                } else {
                    File file = new File(fragment.directory, value1);
                    // mkdirs also returns false when the folder already exists, so an existing
                    // name is reported as a failure.
                    if (!file.mkdirs()) {
                        AppUtil.showErrorToast("文件夹创建失败");
                    }
                }
                break;
            }
        }
    }
}
