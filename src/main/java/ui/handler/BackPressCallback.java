/*
 * Handles the system back press by popping the current fragment from the main activity, whatever
 * action code the callback was built with.
 */
package ui.handler;

import androidx.activity.OnBackPressedCallback;

import com.ixnotro.browser.MainActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    /**
     * Every case, default included, calls popFragment, so the value does not change the outcome.
     */
    public final int action;

    /**
     * enable decides whether the dispatcher routes back presses here from the start.
     */
    public BackPressCallback(boolean enable, int action) {
        super(enable);
        this.action = action;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (action) {
            case 0:
                // MainActivity.instance is read statically, so it must be set before a back press
                // arrives, or this throws NullPointerException.
                MainActivity.instance.popFragment();
                break;
            case 1:
                MainActivity.instance.popFragment();
                break;
            case 2:
                MainActivity.instance.popFragment();
                break;
            case 3:
                MainActivity.instance.popFragment();
                break;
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
            default:
                MainActivity.instance.popFragment();
                break;
        }
    }
}
