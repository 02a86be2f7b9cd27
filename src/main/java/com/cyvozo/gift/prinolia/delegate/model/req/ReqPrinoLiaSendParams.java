/*
 * Holds the fields of one gift send request as public mutable fields. Constructors fill only some
 * of them, and the rest keep Java defaults (0 or null) until set directly. No constructor sets
 * clubSendGiftParams, params or privilege_info.
 */
package com.cyvozo.gift.prinolia.delegate.model.req;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

public class ReqPrinoLiaSendParams {
    public int giftId;

    public String giftName;

    public int type;

    public int repeat;

    public int bundle;

    public int buz_id;

    public int seq;

    public int gt;

    public int bz_type;

    public ClubSendGiftParams clubSendGiftParams;
    public ReqExtraParam params;

    public String combo_code;


    /**
     * Short form: lovesend is stored in bundle. giftName, type, seq, gt, combo_code and giftModel
     * stay 0 or null.
     */
    public ReqPrinoLiaSendParams(int giftId, int repeat, int lovesend, int bz_type) {
        this.giftId = giftId;
        this.repeat = repeat;
        this.bundle = lovesend;
        this.bz_type = bz_type;
    }

    /**
     * Same as the full constructor, with giftModel left null.
     */
    public ReqPrinoLiaSendParams(int giftId, String giftName, int type, int repeat, int bundle,
                                 int seq, int gt, String combo_code, int bz_type) {
        this(giftId, giftName, type, repeat, bundle,
                seq, gt, combo_code, bz_type, null);
    }

    public ReqPrinoLiaSendParams(int giftId, String giftName, int type, int repeat, int bundle,
                                 int seq, int gt, String combo_code, int bz_type, GiftModel giftModel) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.type = type;
        this.repeat = repeat;
        this.bundle = bundle;
        this.seq = seq;
        this.gt = gt;
        this.combo_code = combo_code;
        this.bz_type = bz_type;
        this.giftModel = giftModel;
    }

    public PrivilegeModel privilege_info;

    public GiftModel giftModel;

}
