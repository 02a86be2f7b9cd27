package club.prinono.send;

/**
 * 连麦发送命令接口
 */

public interface LinkSender {


    //主持人关闭连麦
    void sendMute(int mute, String from, int auto);

    //主持人叉麦请求
    void sendMuteUser(String linkId, int uid, int mute, int auto);

    //接受连麦请求
    void sendAcceptApply(long version, String linkId, final int slot, int toApply);

    //用户求抱群发
    void sendHugUser(int holdUid, int holdSlot, long reqVersion);

    //下麦
    void sendQuitMic(long requestVersion, final int currentSlot);

    //上麦
    void sendSeatCommand(int slot, long version, int currentSlot);

    //连麦保活
    void sendAskKeepAlive(String linkId);

    //申请加入
    void sendApplyMic(long version, String type, String linkId, int slot);

}
