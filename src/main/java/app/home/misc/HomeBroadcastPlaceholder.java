package app.home.misc;

/**
 * 首页广播模块的占位类，无实际逻辑。
 */
public class HomeBroadcastPlaceholder {
}
