/*
 * A Serializable match record holding two users, two slot numbers, a level, a resource id and a
 * fire URL. parsePublicMessage turns the record into a PublicMessage with user1 as sender, user2
 * as receiver and one gift built from resourceId, and stores it in publicMessage.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendMatchModel implements Serializable {
    public int level;
    public UserModel user1;
    public UserModel user2;
    public int slot1;
    public int slot2;
    public int resourceId;
    public String fireUrl;
    public PublicMessage publicMessage;

    /**
     * A message is built only when level is positive; at level 0 or below, publicMessage keeps
     * whatever it held before. hashCode goes straight to the PublicMessage constructor.
     */
    public void parsePublicMessage(String hashCode) {
        if (level > 0) {
            UserModel sender = user1;
            UserModel receiver = user2;
            ServerGiftModel giftModel = buildNewGift1();

            ArrayList<ServerGiftModel> gifts = new ArrayList<>();
            gifts.add(giftModel);

            PublicMessage publicMessage = new PublicMessage(hashCode);
            publicMessage.fromUser = sender;
            publicMessage.toUser = receiver;
            // The same gift object is both the only element of gifts and the single gift field.
            publicMessage.gifts = gifts;
            publicMessage.gift = giftModel;

            this.publicMessage = publicMessage;
        }
    }

    /**
     * The gift gets repeat 1, type 2, bundle and channel 1, bundle effect 0 and res_id from
     * resourceId. The code writes into sub_res directly, so ServerGiftModel's constructor must
     * supply that object.
     */
    private ServerGiftModel buildNewGift1() {
        ServerGiftModel giftModel = new ServerGiftModel();
        giftModel.repeat = 1;
        giftModel.sub_res.bundle = 1;
        giftModel.sub_res.channel = 1;

        giftModel.sub_res.bundle_effect_id = 0;
        giftModel.type = 2;
        giftModel.res_id = resourceId;

        return giftModel;
    }

}
