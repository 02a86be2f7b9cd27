/*
 * Channel description with images, name, id, start and end times, icons, owner account and waiting
 * count.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class ChannelInfo{
    public String bg_image;
    public int channel_id;
    public String image;
    public String name;
    public long end_at;
    public ArrayList<String> icon;
    public long start_at;
    public UserModel account_info;
    public int waiting_count;
}
