package com.cyvozo.gift.prinolia.delegate.model.manager;

public class PrinoLiaNetParam {

    public String liveId;

    public int liveUid;

    public String prinoLiaType;


    /**
     * Order is liveId, liveUid, type, unlike the PrinoLiaModel constructor.
     */
    public PrinoLiaNetParam(String liveId, int liveUid, String prinoLiaType) {
        this.liveId = liveId;
        this.liveUid = liveUid;
        this.prinoLiaType = prinoLiaType;
    }

}
