package app.license;

/**
 * 分隔线项类，继承自ListItem，表示分隔符的数据模型
 * 该类作为空类，主要作为分隔线项的类型标识使用
 */
public final class SeparatorItem extends ListItem {

}
