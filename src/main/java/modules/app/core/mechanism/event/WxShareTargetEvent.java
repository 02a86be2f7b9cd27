package modules.app.core.mechanism.event;

/**
 * Where a WeChat share goes: flag is true for a chat, false for moments.
 */
public class WxShareTargetEvent {
    public boolean flag;

    public WxShareTargetEvent(boolean flag) {
        this.flag = flag;
    }
}
