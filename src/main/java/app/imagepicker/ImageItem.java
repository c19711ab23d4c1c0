package app.imagepicker;

/** One image of the picker grid: its address and whether the user selected it for saving. */
public final class ImageItem {
    public String url;
    public boolean selected;
}
