/*
 * Routes gesture callbacks from an Android GestureDetector to one of three views, chosen by the
 * kind given to the constructor. Kind 0 drives a PlayerLayout (double tap, single tap), kind 1 a
 * SwitchButton (press, drag, tap) and kind 2 a WebNaviBar (long press, tap). Each override
 * switches on kind, casts target to the matching view type and reads or writes that view's public
 * fields directly; any kind without a case falls back to the SimpleOnGestureListener default. For
 * the switch, onDown records the value at press, onScroll moves the checked flag as the finger
 * crosses thresholdX, and onSingleTapUp settles and reports the result.
 */
package app.player;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.browser.web.MenuActionCallback;
import app.license.AgentMenu;
import app.license.ToggleListener;

import com.ixnotro.browser.player.NormalControlView;
import com.ixnotro.browser.tool.view.SwitchButton;
import com.ixnotro.browser.web.WebNaviBar;

public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Selects the behaviour; target must be the view type that kind's case casts to, otherwise the
     * cast throws ClassCastException when the gesture arrives.
     */
    public final int kind;
    public final View target;

    public PlayerGestureListener(View target, int i) {
        super();
        this.kind = i;
        this.target = target;
    }

    private final void handleEvent(MotionEvent e) {}

    /**
     * For kind 0, a double tap in state 1 calls exitFullscreen, which resets state to 0; in any
     * other state it pauses or plays depending on isPlaying. Returning true marks the double tap
     * consumed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        switch (kind) {
            case 0: {
                Log.e("setupViewEvent", "onDoubleTap: ");
                PlayerLayout playerLayout = (PlayerLayout) target;
                if (playerLayout.state == 1) {
                    playerLayout.exitFullscreen();
                } else if (playerLayout.player.isPlaying()) {
                    playerLayout.player.pause();
                } else {
                    playerLayout.player.play();
                }
                return true;
            }
            default: {
                return super.onDoubleTap(e);
            }
        }
    }

    /**
     * For kind 1, copies confirmedChecked into checkedOnDown so later callbacks can tell whether
     * the gesture changed the value, then animates fade toward 0 and press toward 1 from their
     * current progress. A disabled switch starts nothing and returns false, so the press reports
     * as unhandled.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean handled = true;
        switch (kind) {
            case 1: {
                SwitchButton switchButton = (SwitchButton) target;
                if (!switchButton.isEnabled()) {
                    handled = false;
                } else {
                    switchButton.checkedOnDown = switchButton.confirmedChecked;
                    switchButton.fadeAnimator.setFloatValues(switchButton.fadeProgress, 0.0f);
                    switchButton.fadeAnimator.start();
                    switchButton.pressAnimator.setFloatValues(switchButton.pressProgress, 1.0f);
                    switchButton.pressAnimator.start();
                }
                return handled;
            }
            default: {
                return super.onDown(e);
            }
        }
    }

    /**
     * For kind 2, a long press builds an AgentMenu with one text row and one item whose action is
     * MenuActionCallback(1), and shows it above the bar's videoBadgeContainer.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 2: {
                Log.d("TAG", "长按");
                AgentMenu agentMenu = new AgentMenu();
                agentMenu.addText(-1, "调整小窗位置");
                agentMenu.addItem("移动到导航栏左上角", 2131231051, 0, new MenuActionCallback(1));
                agentMenu.showAboveView(((WebNaviBar) target).videoBadgeContainer);
                return;
            }
            default: {
                super.onLongPress(e);
                return;
            }
        }
    }

    /**
     * For kind 1 the checked flag follows the finger: past thresholdX it turns on (check animates
     * to 1, fade to 0), at or left of it it turns off (check animates to 0). Animators start only
     * when the flag actually changes, so repeated scroll events on the same side do not restart
     * them; the listener is not notified here.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (kind) {
            case 1: {
                float x = e2.getX();
                SwitchButton switchButton = (SwitchButton) target;
                if (x > switchButton.thresholdX) {
                    boolean checked = switchButton.checked;
                    if (!checked) {
                        switchButton.checked = !checked;
                        switchButton.checkAnimator.setFloatValues(switchButton.checkProgress, 1.0f);
                        switchButton.checkAnimator.start();
                        switchButton.fadeAnimator.setFloatValues(switchButton.fadeProgress, 0.0f);
                        switchButton.fadeAnimator.start();
                    }
                } else {
                    boolean checked = switchButton.checked;
                    if (checked) {
                        switchButton.checked = !checked;
                        switchButton.checkAnimator.setFloatValues(switchButton.checkProgress, 0.0f);
                        switchButton.checkAnimator.start();
                    }
                }
                return true;
            }
            default: {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
    }

    /**
     * For kind 1 the show-press callback is swallowed, since the press animation already started
     * in onDown.
     */
    @Override
    public void onShowPress(MotionEvent e) {
        switch (kind) {
            case 1: {
                return;
            }
            default: {
                super.onShowPress(e);
                return;
            }
        }
    }

    /**
     * For kind 0, a confirmed single tap shows or hides the controls according to controlsHidden,
     * except in state 1 where the tap is consumed with no effect.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {
            case 0: {
                Log.e("setupViewEvent", "onSingleTapConfirmed: ");
                PlayerLayout playerLayout = (PlayerLayout) target;
                if (playerLayout.state != 1) {
                    NormalControlView controlView = playerLayout.controlView;
                    if (controlView.controlsHidden) {
                        controlView.showControls();
                    } else {
                        controlView.hideControls();
                    }
                }
                return true;
            }
            default: {
                return super.onSingleTapConfirmed(e);
            }
        }
    }

    /**
     * For kind 1, confirms the current checked value. If it still equals checkedOnDown, nothing
     * changed it during the gesture, so the tap flips it; for example, pressed while off with no
     * drag: checked false equals checkedOnDown false, so both checked and confirmedChecked become
     * true.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            case 1: {
                SwitchButton switchButton = (SwitchButton) target;
                boolean checked = switchButton.checked;
                switchButton.confirmedChecked = checked;
                if (switchButton.checkedOnDown == checked) {
                    switchButton.confirmedChecked = !checked;
                    switchButton.checked = !checked;
                }
                // Animators start from their current progress toward the settled value, so an
                // interrupted animation continues without a jump.
                if (switchButton.checked) {
                    switchButton.checkAnimator.setFloatValues(switchButton.checkProgress, 1.0f);
                    switchButton.checkAnimator.start();
                    switchButton.fadeAnimator.setFloatValues(switchButton.fadeProgress, 0.0f);
                    switchButton.fadeAnimator.start();
                } else {
                    switchButton.checkAnimator.setFloatValues(switchButton.checkProgress, 0.0f);
                    switchButton.checkAnimator.start();
                    switchButton.fadeAnimator.setFloatValues(switchButton.fadeProgress, 1.0f);
                    switchButton.fadeAnimator.start();
                }
                switchButton.pressAnimator.setFloatValues(switchButton.pressProgress, 0.0f);
                switchButton.pressAnimator.start();
                // The listener fires only when the confirmed value differs from the value at
                // press; in the example above onToggle(true) is called.
                ToggleListener switchListener = switchButton.listener;
                if (switchListener != null) {
                    boolean newChecked = switchButton.confirmedChecked;
                    if (newChecked != switchButton.checkedOnDown) {
                        switchListener.onToggle(newChecked);
                    }
                }
                return true;
            }
            // Kind 2 only logs the tap and returns false, leaving it unconsumed.
            case 2: {
                Log.d("TAG", "点击");
                return false;
            }
            default: {
                return super.onSingleTapUp(e);
            }
        }
    }
}
