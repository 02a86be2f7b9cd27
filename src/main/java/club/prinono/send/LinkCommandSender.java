package club.prinono.send;

/**
 * The seat commands the link-apply presenter sends over the room connection: mic invites, the mic
 * state, and the state of the current user or of another user.
 */
public interface LinkCommandSender {

    void sendMicInvite(int uid, int slot, long version);

    void sendMicState(long version, String liveId, int target, int state);

    void sendSelfState(long version, int state);

    void sendUserState(int uid, long version, int state);

    void sendInvite(String liveId, int uid, int slot, int type);
}
