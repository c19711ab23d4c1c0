package app.license;

/**
 * 文本项类，继承自ListItem类，用于表示列表中的文本项。
 * 该类主要用于存储和显示文本内容。
 */
public final class TextItem extends ListItem {

    /**
     * 文本内容。
     * 存储文本项的实际内容。
     */
    public String text;
}
