/*
 * Binds each File in the fragment's allFiles to a row: name, formatted size, a type icon, and an
 * action icon that is a check box in select mode and a more icon otherwise. Each bind stores the
 * file on its FileViewHolder so the row's listeners act on the right entry.
 */
package app.download.ui;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnotro.browser.R;

import app.browser.ui.ViewUtils;
import app.license.AppUtil;
import app.license.ColorPalette;

import java.io.File;

public final class FileListAdapter extends RecyclerView.Adapter {

    public final CompletedListFragment fragment;

    public FileListAdapter(CompletedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.allFiles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FileViewHolder item = (FileViewHolder) holder;
        File file = (File) fragment.allFiles.get(position);
        item.file = file;
        CompletedListFragment fragment = item.adapter.fragment;
        boolean selectMode = fragment.selectMode;
        ImageView actionView = item.actionView;
        if (selectMode) {
            // Membership uses File.equals, so a selected entry stays checked across rebinds as
            // long as its path is unchanged.
            if (fragment.selectedFiles.contains(file)) {
                actionView.setImageResource(R.drawable.ic_menu_checked);
                actionView.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlue));
            } else {
                actionView.setImageResource(R.drawable.ic_menu_unchecked);
                actionView.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
            }
        } else {
            actionView.setImageResource(R.drawable.ic_folder_more);
            actionView.setImageTintList(ColorStateList.valueOf(ColorPalette.colorBlack));
        }
        String fileName = file.getName();
        item.nameView.setText(fileName);
        String sizeText = AppUtil.formatFileSize(file.length());
        item.sizeView.setText(sizeText);
        boolean isDir = file.isDirectory();
        ImageView iconView = item.iconView;
        // Icons are chosen in this order: directory, then anything that is not a regular file,
        // such as an entry removed since listing, then video, audio, image by suffix, text, and
        // finally blank.
        if (isDir) {
            iconView.setImageResource(R.drawable.ic_history_folder);
        } else if (!file.isFile()) {
            iconView.setImageResource(R.drawable.ic_file);
        } else if (AppUtil.isVideoFile(file)) {
            iconView.setImageResource(R.drawable.ic_media_video);
        } else if (AppUtil.isAudioFile(file)) {
            iconView.setImageResource(R.drawable.ic_media_audio);
        } else {
            if (file.isFile()) {
                // The name is lowercased before the suffix test, so an image suffix matches only
                // if its array entry is lowercase.
                String lowerName = file.getName().toLowerCase();
                String[] imageExtensions = AppUtil.imageExtensions;
                // 遍历图片扩展名数组，逐个比对文件名后缀
                for (int index = 0; index < 6; index++) {
                    String suffix = imageExtensions[index];
                    if (lowerName.endsWith(suffix)) {
                        iconView.setImageResource(R.drawable.ic_media_image);
                        // Returning ends the bind early, which leaves nothing undone because every
                        // other part of the row is already set.
                        return;
                    }
                }
            }
            if (!AppUtil.isTextFile(file)) {
                iconView.setImageResource(R.drawable.ic_file_blank);
            } else {
                iconView.setImageResource(R.drawable.ic_file_text);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.item_file, parent, false);
        return new FileViewHolder(this, view);
    }
}
