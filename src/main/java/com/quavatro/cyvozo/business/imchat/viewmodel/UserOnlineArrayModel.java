package com.quavatro.cyvozo.business.imchat.viewmodel;

import com.pelvonia.amino.network.BaseModel;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * The server's answer to an online-status query: one entry per asked uid.
 */
public class UserOnlineArrayModel extends BaseModel {
    public List<UserOnline> data;

    public static class UserOnline implements ProguardKeep {
        public int id;
        public boolean online;
    }
}
