package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: sign in to WeChat to bind the account.
 */
public class WxEmpowerModel {
    public String action;
}
