package app.browser.web;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import java.net.URL;

import app.license.BiResultCallback;
import app.search.SearchFragment;
import app.search2.SessionInfo;

/**
 * Mode 0 receives the SearchFragment and the chosen URL. A null URL loads nothing. Any other mode
 * passes the MenuItem to the page menu handler and ignores the second argument.
 */
public final class ActionCallback implements BiResultCallback
{
    public final int mode;
	public final WebFragment owner;

	public ActionCallback(WebFragment owner, int mode)
	{
        this.mode = mode;
        this.owner = owner;
	}

	@Override
	public void onResult(final Object data, final Object view)
	{
        switch ( mode )
        {
            case 0:
            {
				final SearchFragment fragment =
					(SearchFragment) data;

                final URL url =
                    (URL) view;

                final FragmentTransaction transaction =
                    owner
					.getChildFragmentManager()
                    .beginTransaction();

				transaction.remove(fragment);
				transaction.commit();

                if (url != null)
                {
                    owner.loadPage
					(
						new SessionInfo
						(
							url.
							toString()
						)
					);
				}

				break;
            }

            default:
            {
				MenuItem item = (MenuItem) data;
				View container = (View) view;

                owner.webActionCallback.handleMenuAction(item);
            }
        }
    }
}
