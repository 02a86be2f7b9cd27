/*
 * Returns wall-clock milliseconds through a swappable singleton, so tests can replace INSTANCE
 * with a subclass that overrides now.
 */
package app.functional;

import androidx.annotation.VisibleForTesting;

/**
 * 一个相当于{@link System#currentTimeMillis()} 的快捷方法。
 * 可以方便的通过{@link #INSTANCE} 替换时钟源，从而方便单元测试
 */
public class Clock {

    @VisibleForTesting
    public
    static volatile Clock INSTANCE = new Clock();

    public static Clock getInstance() {
        return INSTANCE;
    }

    public long now() {
        return System.currentTimeMillis();
    }


}
