/*
 * Turns each found video into one entry of the multi-video `AgentMenu`, and is used as the
 * `forEach` consumer over the video list. For each item it starts or reuses a duration probe and
 * adds a menu entry. The entry's title and icon come from `TextProvider` modes 0 and 1, and its
 * click is handled by a callback that holds the whole list. `ActionCallback` here is the one
 * imported from `app.browser.ui`, with codes 17 and 18.
 */
package app.browser.web;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

import app.browser.ui.ActionCallback;
import app.license.AgentMenu;
import app.license.DurationProbe;
import app.license.MediaRequest;
import app.license.DownloadTask;
import app.license.ProbeCallback;
import app.player.VideoItem;

public final class ItemConsumer implements Consumer
{
	public final AgentMenu menu;
	public final ArrayList items;

	public ItemConsumer(AgentMenu menu, ArrayList items)
	{
        this.menu = menu;
        this.items = items;
	}

	@Override
	public final void accept( Object item )
	{
        final AgentMenu menu =
            this.menu;

        final ArrayList items =
            this.items;

        final VideoItem videoItem =
            (VideoItem) item;

        final DurationProbe probe =
            DurationProbe.instance;

        final String url =
            videoItem.url;

        final Map headers =
            videoItem.extras;

        final ActionCallback durationCallback = new ActionCallback
            (
                videoItem,
                menu,
                17
            );

        // The duration callback fires once per item through exactly one of these paths: a cached
        // result, null for a URL already being probed, null for a missing URL, or the probe's own
        // callback later on.
        probe:
        {
            if ( url != null && !url.isEmpty() )
            {
                // 先查缓存，已在探测中的地址不重复请求
                synchronized ( probe )
                {
                    final MediaRequest cached =
                        (MediaRequest) probe.cache.get
                        (
                            url
                        );

                    if ( cached != null )
                    {
                        durationCallback.onResult
                        (
                            cached
                        );
                        break probe;
                    }

                    if ( probe.pending.contains(url) )
                    {
                        durationCallback.onResult
                        (
                            null
                        );
                        break probe;
                    }

                    probe.pending.add
                    (
                        url
                    );
                }

                // The network probe starts outside the lock, and its callback receives the probe
                // and URL along with the headers.
                DurationProbe.probeDuration
                (
                    true,
                    url,
                    headers,
                    new ProbeCallback(probe, url, durationCallback, headers)
                );
            }
            else
            {
                durationCallback.onResult
                (
                    null
                );
            }
        }

        TextProvider titleProvider = new TextProvider
            (
                videoItem,
                0
            );

        TextProvider iconProvider = new TextProvider
            (
                videoItem,
                1
            );

        ActionCallback clickCallback = new ActionCallback
            (
                videoItem,
                items,
                18
            );

        DownloadTask menuEntry = new DownloadTask();

        menuEntry.titleProvider = titleProvider;
        menuEntry.iconProvider = iconProvider;
        // The entry reads its title and icon through providers rather than fixed values, so text
        // can reflect a duration that arrives later.
        menuEntry.colorStyle = 0;
        menuEntry.action = clickCallback;

        menu.items.add
		(
			menuEntry
		);

	}
}
