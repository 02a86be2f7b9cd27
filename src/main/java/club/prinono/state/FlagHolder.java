/*
 * Mutable boolean box whose no-argument constructor leaves flag false.
 */
package club.prinono.state;

/**
 * 状态包装
 */

public class FlagHolder {

    public boolean flag = false;

    public FlagHolder() {
    }

    public FlagHolder(boolean initValue) {
        this.flag = initValue;
    }
}
