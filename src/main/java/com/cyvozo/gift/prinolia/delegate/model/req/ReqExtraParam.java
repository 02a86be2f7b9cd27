package com.cyvozo.gift.prinolia.delegate.model.req;

import java.io.Serializable;

/**
 * The single receiver of a gift on a linked seat: the link, the seat number, the receiver's uid,
 * and whether the receiver is the host. Type 0 marks the message with buz_id 1200.
 */
public class ReqExtraParam implements Serializable {

    public int type;
    public String link_id;
    public int link_num;
    public int link_dis_slt;
    public int rcv;
    public boolean isHost;

    public ReqExtraParam(int type) {
        this.type = type;
    }
}
