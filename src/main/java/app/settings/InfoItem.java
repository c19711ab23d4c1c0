package app.settings;

import app.license.Job;

/** A plain text row; title supplies the text each time the row is bound. */
public final class InfoItem extends ListItem {
    public Job title;
}
