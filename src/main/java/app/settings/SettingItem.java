/*
 * Data for one settings row; SettingsAdapter shows the icon, summary, switch and arrow only when
 * the matching field is set.
 */
package app.settings;

import app.license.Job;
import app.license.ResultCallback;

public final class SettingItem extends ListItem {
    public int iconRes;
    public Job title;
    public Job subtitle;

    public Job checked;
    public ResultCallback onClick;
    public ResultCallback hint;
}
