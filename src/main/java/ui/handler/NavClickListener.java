/*
 * Handles clicks on many navigation buttons, choosing by action code what the main activity does.
 * Codes 2, 3, 13 and 17 replace the current screen with a new collection, video history, search
 * engine editor or user agent editor fragment. Every other code, unknown ones included, pops the
 * current fragment. Each click builds a fresh fragment, so no screen state carries over between
 * visits.
 */
package ui.handler;

import collection.ui.CollectionFragment;

import app.videohistory.ui.VideoHistoryFragment;
import app.useragent.UaEditFragment;
import searchengine.SearchEngineEditFragment;

import android.view.View;

import com.ixnotro.browser.MainActivity;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 2, 3, 13 and 17 lead anywhere other than back.
     */
    public final int action;

    public NavClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Codes that pop behave the same as the system back press.
                MainActivity.instance.popFragment();
                break;
            case 1:
                MainActivity.instance.popFragment();
                break;
            case 2: {
                // CollectionFragment here is the imported collection.ui class, which shadows the
                // one in this package.
                CollectionFragment fragment = new CollectionFragment();
                MainActivity.instance.replaceFragment(fragment);
                break;
            }
            case 3: {
                VideoHistoryFragment fragment = new VideoHistoryFragment();
                MainActivity.instance.replaceFragment(fragment);
                break;
            }
            case 4:
                MainActivity.instance.popFragment();
                break;
            case 5:
                MainActivity.instance.popFragment();
                break;
            case 6:
                MainActivity.instance.popFragment();
                break;
            case 7:
                MainActivity.instance.popFragment();
                break;
            case 8:
                MainActivity.instance.popFragment();
                break;
            case 9:
                MainActivity.instance.popFragment();
                break;
            case 10:
                MainActivity.instance.popFragment();
                break;
            case 11:
                MainActivity.instance.popFragment();
                break;
            case 12:
                MainActivity.instance.popFragment();
                break;
            case 13:
                MainActivity.instance.replaceFragment(new SearchEngineEditFragment());
                break;
            case 14:
                MainActivity.instance.popFragment();
                break;
            case 15:
                MainActivity.instance.popFragment();
                break;
            case 16:
                MainActivity.instance.popFragment();
                break;
            case 17:
                // A new editor instance is built on each click.
                MainActivity.instance.replaceFragment(new UaEditFragment());
                break;
            case 18:
                MainActivity.instance.popFragment();
                break;
            default:
                MainActivity.instance.popFragment();
                break;
        }
    }
}
