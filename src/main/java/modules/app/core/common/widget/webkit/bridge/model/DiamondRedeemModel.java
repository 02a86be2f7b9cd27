package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: diamonds were redeemed. result is what the screen runs on it, set by whoever
 * handles the redemption; it is not read from the page.
 */
public class DiamondRedeemModel {
    public String action;
    public transient Result result;

    public interface Result {
        void execute();
    }
}
