/*
 * Supplies the text or icon for one entry of the video menu, on demand through `call`. Mode 0
 * returns the title, prefixed with the play time once a probe result is on the item, and any other
 * mode returns a drawable id.
 */
package app.browser.web;

import android.text.TextUtils;

import com.ixnotro.browser.R;

import java.util.Locale;

import app.license.Job;
import app.license.MediaRequest;
import app.player.VideoItem;

/**
 * 视频菜单项的标题/图标提供者
 * 标题格式: [00:15:22]视频标题
 */
public final class TextProvider implements Job
{
	public final int mode;
	public final VideoItem item;

	public TextProvider(VideoItem item, int mode)
	{
        this.mode = mode;
        this.item = item;
	}

	@Override
	public final Object call()
	{
        switch ( mode )
        {
            case 0:
            {
                VideoItem item = this.item;

                MediaRequest requestOptions = item.requestOptions;

                String title;
                if (requestOptions != null) {

                    // The duration is read in milliseconds and cut down to whole seconds.
                    long duration = requestOptions.duration / 1000;

                    final String durationText;

                    // For example, 5,422,000 ms gives 5422 s, which is above 3600, so it prints as
                    // 01:30:22. Exactly 3600 s uses the shorter form and prints as 60:00.
                    if ( duration > 3600L )
                    {
		    				String format = String.format(Locale.getDefault(), "%02d:%02d:%02d",
		    					duration / 3600, ((duration - ((duration / 3600) * 3600)) / 60), duration % 60);

                        durationText = format;
                    }
                    else
                    {
                        String format = String.format(Locale.getDefault(), "%02d:%02d", duration / 60, (duration % 60));

                        durationText = format;

                    }

                    title = ( "[" + durationText + "]" ) + item.title;
                }
                else
                {
                    title = item.title;
                }
                return title;
            }
            default:
            {

                VideoItem videoItem = item;

                MediaRequest requestOptions = videoItem.requestOptions;

                int resId = 0;

                if (requestOptions != null) {

                    // The icon is chosen by matching the request's `url` field against "m3u8" or
                    // "mp4". Anything else, or no request yet, returns 0.
                    if (TextUtils.equals(requestOptions.url, "m3u8")) {
                        resId = R.drawable.m3u8;
		  }
		  else
                    if (TextUtils.equals(videoItem.requestOptions.url, "mp4")) {

                        resId = R.drawable.mp4;
                    }

                        }

                return resId;
            }
        }
    }
}
