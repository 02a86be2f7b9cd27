package modules.app.core.mechanism.event;

/**
 * The result of a share: flag is true when it went through.
 */
public class ShareResultEvent {
    public boolean flag;

    public ShareResultEvent(boolean flag) {
        this.flag = flag;
    }
}
