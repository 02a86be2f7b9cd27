/*
 * Adapts the chat list for use inside a live room. Before the contacts reach IMChatListView, it
 * places a made-up entry for the current room's creator at the top, but only when the viewer is
 * not the creator and has no conversation with them. Tapping a profile opens a chat dialog. The
 * view also shows the list header with a room title and starts loading newcomer and order data.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import json.JsonUtils;
import app.login.UserSessionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomIMChatListView extends IMChatListView {

    public RoomIMChatListView(Context context) {
        super(context);
    }

    @Override
    public boolean shouldHideGuide() {
        // The guide is never shown inside a room.
        return true;
    }

    /**
     * Returns null when no live room is current.
     */
    private UserModel getCreator() {
        LiveModel currentLive = RoomManager.ins().currentLive;
        if (currentLive == null) {
            return null;
        }
        return currentLive.creator;
    }

    @Override
    public void setData(List<IChatContact> data) {
        UserModel creator = getCreator();
        // With no creator, a creator id of 0, or the viewer being the creator, the contacts pass
        // through unchanged.
        if (creator == null || creator.id == 0 || creator.id == UserSessionManager.getInstance().getUid()) {
            super.setData(data);
            return;
        }
        // Works on a copy so the caller's list is not changed; data must be non-null here, or the
        // ArrayList copy throws.
        List<IChatContact> list = new ArrayList<>(data);
        // Put the room creator at the top when there is no conversation with them yet
        boolean insertHeader = true;
        for (IChatContact chatContact : list) {
            if (chatContact.getPeer_id() == creator.id) {
                insertHeader = false;
            }
        }
        if (insertHeader) {
            // The adapter is told the creator's peer id before the made-up entry reaches it.
            adapter.markCreatorPeer(creator.id);
            IMChatContactEntity contactEntity = new IMChatContactEntity();
            // The made-up contact carries only the creator serialized as JSON and the peer id.
            contactEntity.setContact_user(JsonUtils.toJson(creator));
            contactEntity.setPeer_id(creator.id);
            list.add(0, contactEntity);
        }
        super.setData(list);
    }

    @Override
    public void onViewHidden() {
        // Runs the parent setup first, then shows the room header with its title.
        super.onViewHidden();
        findViewById(R.id.imchatlist_head).setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(R.string.gw);
        loadNewcomerData();
        loadOrderData();

    }

    @Override
    public void openUserProfile(UserModel userModel, IChatContact chatContact, int indexRoom) {
        // Uses the same uid fallback from the contact JSON as the greet list: the id is read from
        // uid, and a parse failure only prints the error.
        if (userModel != null && userModel.id == 0) {
            try {
                JSONObject jsab = new JSONObject(chatContact.getContact_user());
                userModel.id = jsab.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        DMGT.showChatDialog((Activity) getContext(), userModel, 1, false, "mess_list", "newlist", "");
    }
}
