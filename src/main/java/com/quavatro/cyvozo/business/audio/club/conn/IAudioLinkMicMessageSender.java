/*
 * Declares three outgoing link-mic calls: a slot keep-alive, a link apply and a slot rank clear.
 */
package com.quavatro.cyvozo.business.audio.club.conn;

public interface IAudioLinkMicMessageSender {
    public void sendLinkKeepAlive(String liveId, int slot);
    public void sendLinkApply(String liveId, String type, String linkId, long version, String locatDrjson);
    public void sendLinkRankClearLive(int userId, String sessionId, int[] slot);
}
