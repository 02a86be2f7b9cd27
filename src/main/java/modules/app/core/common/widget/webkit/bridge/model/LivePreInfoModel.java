package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: the live preview's details changed.
 */
public class LivePreInfoModel {
    public String action;
    public LivePreInfoData data;

    public static class LivePreInfoData {
    }
}
