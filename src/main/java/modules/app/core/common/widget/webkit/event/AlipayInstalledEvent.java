package modules.app.core.common.widget.webkit.event;

/**
 * Whether Alipay is installed, for the web page that asked: code 1 installed, 0 not.
 */
public class AlipayInstalledEvent {
    public int code;

    public AlipayInstalledEvent(int code) {
        this.code = code;
    }
}
