package modules.app.core.common.widget.webkit.bridge.model;

/**
 * Page message: save the base64-encoded picture to the album.
 */
public class Base64ImageModel {
    public String action;
    public Data data;

    public static class Data {
        public String base64;
    }
}
