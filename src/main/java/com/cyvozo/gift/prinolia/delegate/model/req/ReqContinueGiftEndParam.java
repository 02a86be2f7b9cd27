package com.cyvozo.gift.prinolia.delegate.model.req;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import java.io.Serializable;

/**
 * The end of a combo of one gift: the gift, the combo code its sends shared, and the receivers
 * (group receivers first, then a single linked receiver, then a bare business id).
 */
public class ReqContinueGiftEndParam implements Serializable {

    public int gift_id;
    public String combo_code;
    public int buz_id;
    public ClubSendGiftParams clubSendGiftParams;
    public ReqExtraParam params;
    public PrivilegeModel privilege_info;
}
