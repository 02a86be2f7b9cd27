package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 注销界面点击 之前点击1次曝光一次
 * 
 */
@Track(md_eid = "logout_cancel_page_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLogoutCancelPageClick implements ProguardKeep {

    // 点击了哪些项，多项以英文逗号分隔(-1 表示点击的不是按钮)
    // 1.注销账号；
    // 2.永久删除资料；
    // 3.永久删除动态；
    // 3.在平台的一切未完成订单将作废；
    // 4.解约所有公会；
    // 5.所有粉丝团、成员和回馈不再享有；
    // 6.所有平台的红包和世界喇叭不再享有；
    // 7.账户信息要清零或取出；
    // 8.账号接受惩罚，话弹和红包现金不可退
    public String type;


}
