package com.quavatro.cyvozo.business.audio.lock;

import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeRoomPsw;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

/**
 * Each call both returns an rx Observable and takes a NetworkCallback for the same response type.
 */
public interface ILockRoomModel {
    /**
     * 获取正确的房间密码
     * @param roomId
     * @param liveId
     * @param listener
     * @return
     */
    Observable<RspInkeDefault<GetRoomPsw>> getRoomPsw(int roomId, String liveId, NetworkCallback<RspInkeDefault<GetRoomPsw>> listener);

    /**
     * 验证房间密码是否正确
     * @param roomId
     * @param psw
     * @param liveId
     * @param listener
     * @return
     */
    Observable<RspInkeDefault<JudgeRoomPsw>> judgeRoomPsw(int roomId, String psw, String liveId, NetworkCallback<RspInkeDefault<JudgeRoomPsw>> listener);
}
