/*
 * Holds a page's share request as plain public fields filled from the bridge message: the action
 * name and a data block with the title, summary, target link, images and extra share items.
 */
package modules.app.core.common.widget.webkit.bridge.model;

import java.util.ArrayList;
import java.util.List;

import app.client.base.util.model.web.share.data.WebShareModel;

/**
 * Page message: share this.
 */
public class ShareInfoModel {
    public String action;
    public Data data;

    public static class Data {
        public String title;
        public String imageUrl;
        public String targetUrl;
        public String summary;
        /**
         * The list of images, kept apart from the single imageUrl.
         */
        public ArrayList<String> imageUrls;
        public String extraUrl;
        public List<WebShareModel.ShareInfo> extraItems;
    }
}
