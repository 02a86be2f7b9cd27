package game.bubble.base;

/**
 * 容器枢纽
 */
public interface ContainerCallback<T> {
    /**
     * 容器被隐藏或者显示
     */
    void setVisible(boolean value);

    /**
     * 容器收缩出状态发生变化
     *
     * @param fin true表示滑出显示
     */
    void setExpanded(boolean fin);

    /**
     * 重置数据
     */
    void onReset();
}
