package com.cyvozo.gift.prinolia.delegate.model.req;

import java.io.Serializable;
import java.util.ArrayList;

/** The receivers of a gift sent to several seats at once; sg_type 1 = the whole selection. */
public class ClubSendGiftParams implements Serializable {

    public int sg_type;
    public ArrayList<ClubSendGiftUserParams> rcv_info;
}
