package app.prinolia.data;

/**
 * What a gift list load asks for: the room, the room owner's uid and the wall status, which
 * picks the request pair in GiftRepository.fetchGiftList.
 */
public class PrinoLiaRequest {
    public String liveId;
    public int liveUid;
    public String status;

    public PrinoLiaRequest(String liveId, int liveUid, String status) {
        this.liveId = liveId;
        this.liveUid = liveUid;
        this.status = status;
    }
}
