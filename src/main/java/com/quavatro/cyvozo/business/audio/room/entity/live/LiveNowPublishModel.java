/*
 * Details of a live broadcast being published: slot, city, creator, id, image, name, statuses,
 * stream, publish and share addresses, rotation, room id and an extension type. isHqRoom tests the
 * extension type, and toString prints every field.
 */
package com.quavatro.cyvozo.business.audio.room.entity.live;

public class LiveNowPublishModel {
    public int slot;
    public String city;
    public int creator;
    /**
     * Starts as an empty string rather than null.
     */
    public String id = "";
    public String image;
    public String name;
    public int status;
    public int pub_stat;
    public String stream_addr;
    /**
     * Defaults to 1 unless the source data sets it.
     */
    public int optimal = 1;
    public String publish_addr;
    public String share_addr;
    public int rotate;      //视频旋转方向， 0:正常    1:旋转90度  2:旋转180度    3:旋转270度
    public int room_id;
    public String extend_type;

    @Override
    public String toString() {
        return "LiveNowPublishModel{" +
                "slot=" + slot +
                ", city='" + city + '\'' +
                ", creator=" + creator +
                ", id='" + id + '\'' +
                ", image='" + image + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", pub_stat=" + pub_stat +
                ", stream_addr='" + stream_addr + '\'' +
                ", optimal=" + optimal +
                ", publish_addr='" + publish_addr + '\'' +
                ", share_addr='" + share_addr + '\'' +
                ", rotate=" + rotate +
                ", room_id=" + room_id +
                ", extend_type='" + extend_type + '\'' +
                '}';
    }

    /**
     * True only when extend_type equals "hq" in any case, so "HQ" or "Hq" match. Calling
     * equalsIgnoreCase on the literal returns false for a null extend_type instead of throwing.
     */
    public boolean isHqRoom() {
        return "hq".equalsIgnoreCase(extend_type);
    }
}
