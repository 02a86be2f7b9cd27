/*
 * Maps the start-up reply onto public fields, renaming snake_case keys through @SerializedName
 * where the names differ. The upgrade offer is a nested UpgradeBean whose fields have getters
 * only.
 */
package com.pelvonia.amino.mainpage.model;

import com.google.gson.annotations.SerializedName;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.star.model.ExperimentBean;

/**
 * Start-up info (/api/v1/config/startup): visitor id, feature switches, the experiment flags and
 * the upgrade offer.
 */
public class StartUpModel extends BaseModel {

    public String vid;

    /**
     * The int switches keep the server's values as received. This class gives them no meaning.
     */
    @SerializedName("entry_live_list_status")
    public int entryLiveListStatus;

    @SerializedName("newbie_gift_gag_entrance")
    public String newbieGiftGagEntrance;

    @SerializedName("enable_newbie_star_recommend")
    public int enableNewBieStarRecommend;

    @SerializedName("log_id")
    public String logId;

    /**
     * The reply's "experiment" object, parsed into the star package's ExperimentBean.
     */
    @SerializedName("experiment")
    public ExperimentBean experimentBean;

    /**
     * Null when the reply has no upgrade key.
     */
    public UpgradeBean upgrade;

    /**
     * The upgrade offer. enable 1 offers it; is_force 1 makes the prompt impossible to close.
     */
    public static class UpgradeBean extends BaseModel {
        /**
         * Both flags are ints, not booleans, and keep the server's 0/1 values.
         */
        private int enable;
        private int is_force;
        private String title;
        private String content;
        private String url;

        public int getEnable() {
            return enable;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
