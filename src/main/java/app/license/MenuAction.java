/*
 * Single-method callback that addItem stores on a menu item.
 */
package app.license;

public interface MenuAction {
    void perform();
}
