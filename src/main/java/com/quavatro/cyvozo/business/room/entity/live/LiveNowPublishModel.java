package com.quavatro.cyvozo.business.room.entity.live;

/**
 * Holds the details of a live being published: slot, city, creator, id, image, name, status,
 * stream, publish and share addresses, rotation, room id and extend type. isHqRoom checks
 * extend_type, and toString prints every field.
 */
public class LiveNowPublishModel {

    public int slot;
    public String city;

    public int creator;
    /**
     * id starts as an empty string and optimal as 1, so an unset object reads "" and 1 rather than
     * null and 0.
     */
    public String id = "";
    public String image;
    public String name;
    public int status;
    public int pub_stat;
    public String stream_addr;
    public int optimal = 1;
    public String publish_addr;
    public String share_addr;
    public int rotate;
    public int room_id;
    public String extend_type;

    public boolean isHqRoom() {
        // The comparison is case-insensitive, so "hq", "HQ" and "Hq" all return true; calling it
        // on the literal returns false for a null extend_type instead of throwing.
        return "hq".equalsIgnoreCase(extend_type);
    }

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
}
