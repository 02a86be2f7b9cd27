/*
 * Builds a tree of nested beans that Gson fills from the JSON keys named in @SerializedName, and
 * that can be copied through an Android Parcel. Each Parcelable bean writes its fields in
 * writeToParcel and reads them back in the same order in its Parcel constructor, which its CREATOR
 * calls. Nested beans go through writeParcelable/readParcelable with the nested class's loader,
 * lists through writeList/readList, and UpstartBean through writeSerializable. Any field that is
 * added or moved must change in both the write and the read method, at the same position.
 */
package com.quavatro.cyvozo.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivilegeModel extends BaseModel implements Parcelable {
    /**
     * Android looks up this static CREATOR to rebuild a PrivilegeModel from a Parcel; newArray
     * only allocates an array of the requested size whose slots are all null.
     */
    public static final Creator<PrivilegeModel> CREATOR = new Creator<PrivilegeModel>() {
        public PrivilegeModel createFromParcel(Parcel parcel) {
            return new PrivilegeModel(parcel);
        }

        public PrivilegeModel[] newArray(int i) {
            return new PrivilegeModel[i];
        }
    };
    /**
     * good_number is passed to writeParcelable, so PrettyNumberModel must be a Parcelable type for
     * this class to compile. Like dialog_info, count_line and upstart, it is public, so callers
     * can read it without a getter.
     */
    @SerializedName("good_number")
    public PrettyNumberModel good_number;
    @SerializedName("auth_privilege")
    private AuthPrivilegeBean auth_privilege;
    @SerializedName("dialog_info")
    public DialogInfoBean dialog_info;
    /**
     * Neither BadgesBean nor DialogInfoBean.HeadLineBean declares Parcelable here. writeList hands
     * each element to Parcel.writeValue, so the element type must be one that writeValue accepts.
     */
    @SerializedName("badges")
    private List<BadgesBean> badges;
    /**
     * Typed as DialogInfoBean.HeadLineBean, which carries only icon. It is not the three-field
     * ChatInfoBean.HeadLineBean, so only icon is kept from each entry under this key.
     */
    @SerializedName("head_line")
    private List<DialogInfoBean.HeadLineBean> head_line;
    @SerializedName("count_line")
    public CountLineBean count_line;
    @SerializedName("detail")
    private DetailBean detail;
    @SerializedName("chat_info")
    private ChatInfoBean chat_info;
    /**
     * UpstartBean is Serializable rather than Parcelable, which is why writeToParcel stores it
     * with writeSerializable.
     */
    @SerializedName("upstart")
    public UpstartBean upstart;

    /**
     * The no-arg constructor has to be written out because the Parcel constructor exists. It
     * leaves every reference field null until Gson or the setters fill it.
     */
    public PrivilegeModel() {
    }

    /**
     * Holds two int flags. A key missing from the JSON leaves its int at 0. In a Parcel the flags
     * take two ints, chat_auth first.
     */
    public static class AuthPrivilegeBean extends BaseModel implements Parcelable {
        public static final Creator<AuthPrivilegeBean> CREATOR = new Creator<AuthPrivilegeBean>() {
            public AuthPrivilegeBean createFromParcel(Parcel parcel) {
                return new AuthPrivilegeBean(parcel);
            }

            public AuthPrivilegeBean[] newArray(int i) {
                return new AuthPrivilegeBean[i];
            }
        };
        @SerializedName("chat_auth")
        private int chat_auth;
        @SerializedName("lku_auth")
        private int lku_auth;

        public AuthPrivilegeBean() {
        }

        public int getChat_auth() {
            return this.chat_auth;
        }

        public int getLku_auth() {
            return this.lku_auth;
        }

        public void setChat_auth(int chat_auth) {
            this.chat_auth = chat_auth;
        }

        public void setLku_auth(int lku_auth) {
            this.lku_auth = lku_auth;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The write order chat_auth, then lku_auth, must match the reads in the Parcel
         * constructor. Swapping one side alone would silently swap the two values on the receiving
         * end.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.chat_auth);
            parcel.writeInt(this.lku_auth);
        }

        public AuthPrivilegeBean(Parcel parcel) {
            this.chat_auth = parcel.readInt();
            this.lku_auth = parcel.readInt();
        }
    }

    /**
     * Not Parcelable on its own; it reaches a Parcel only as an element of PrivilegeModel.badges
     * through writeList.
     */
    public static class BadgesBean extends BaseModel {
        @SerializedName("icon")
        private int icon;
        @SerializedName("pos")
        private int pos;

        public int getIcon() {
            return this.icon;
        }

        public int getPos() {
            return this.pos;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Pairs one LevelCoverBean with a list of this class's own HeadLineBean. In a Parcel the bean
     * is written first, then the list.
     */
    public static class ChatInfoBean extends BaseModel implements Parcelable {
        public static final Creator<ChatInfoBean> CREATOR = new Creator<ChatInfoBean>() {
            public ChatInfoBean createFromParcel(Parcel parcel) {
                return new ChatInfoBean(parcel);
            }

            public ChatInfoBean[] newArray(int i) {
                return new ChatInfoBean[i];
            }
        };
        @SerializedName("level_cover")
        private LevelCoverBean level_cover;
        @SerializedName("head_line")
        private List<HeadLineBean> head_line;

        public ChatInfoBean() {
        }

        /**
         * Separate from DialogInfoBean.HeadLineBean: this one also carries icon_res and type, and
         * it is the element type only of ChatInfoBean.head_line.
         */
        public static class HeadLineBean extends BaseModel {
            @SerializedName("icon")
            private int icon;
            @SerializedName("icon_res")
            private int icon_res;
            @SerializedName("type")
            private int type;

            public int getIcon() {
                return this.icon;
            }

            public int getIcon_res() {
                return this.icon_res;
            }

            public int getType() {
                return this.type;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }

            public void setIcon_res(int icon_res) {
                this.icon_res = icon_res;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Wraps one int. Its Parcel form is exactly that int, which ChatInfoBean nests through
         * writeParcelable.
         */
        public static class LevelCoverBean extends BaseModel implements Parcelable {
            public static final Creator<LevelCoverBean> CREATOR = new Creator<LevelCoverBean>() {
                public LevelCoverBean createFromParcel(Parcel parcel) {
                    return new LevelCoverBean(parcel);
                }

                public LevelCoverBean[] newArray(int i) {
                    return new LevelCoverBean[i];
                }
            };
            @SerializedName("icon_left")
            private int icon_left;

            public LevelCoverBean() {
            }

            public int getIcon_left() {
                return this.icon_left;
            }

            public void setIcon_left(int icon_left) {
                this.icon_left = icon_left;
            }

            public int describeContents() {
                return 0;
            }

            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.icon_left);
            }

            public LevelCoverBean(Parcel parcel) {
                this.icon_left = parcel.readInt();
            }
        }

        public LevelCoverBean getLevel_cover() {
            return this.level_cover;
        }

        public List<HeadLineBean> getHead_line() {
            return this.head_line;
        }

        public void setLevel_cover(LevelCoverBean levelCoverBean) {
            this.level_cover = levelCoverBean;
        }

        public void setHead_line(List<HeadLineBean> list) {
            this.head_line = list;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * A null level_cover is written as a null marker and read back as null. A null head_line
         * is written with length -1, which readList treats as no elements, so the receiver gets an
         * empty list, not null.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.level_cover, i);
            parcel.writeList(this.head_line);
        }

        public ChatInfoBean(Parcel parcel) {
            this.level_cover = (LevelCoverBean) parcel.readParcelable(LevelCoverBean.class.getClassLoader());
            // readList appends to the list it is given, so a fresh ArrayList is made first. The
            // class loader lets it resolve the element classes.
            this.head_line = new ArrayList();
            parcel.readList(this.head_line, HeadLineBean.class.getClassLoader());
        }
    }

    /**
     * Holds an int count, an int type and two Strings. writeString and readString keep a null href
     * or msg as null.
     */
    public static class CountLineBean extends BaseModel implements Parcelable {
        public static final Creator<CountLineBean> CREATOR = new Creator<CountLineBean>() {
            public CountLineBean createFromParcel(Parcel parcel) {
                return new CountLineBean(parcel);
            }

            public CountLineBean[] newArray(int i) {
                return new CountLineBean[i];
            }
        };
        @SerializedName("count")
        private int count;
        @SerializedName("href")
        private String href;
        @SerializedName("msg")
        private String msg;
        @SerializedName("type")
        private int type;

        public CountLineBean() {
        }

        public int getCount() {
            return this.count;
        }

        public String getHref() {
            return this.href;
        }

        public String getMsg() {
            return this.msg;
        }

        public int getType() {
            return this.type;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The order count, href, msg, type is mirrored in the constructor below. Reading an int
         * where a String was written would misalign every field read after it.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.count);
            parcel.writeString(this.href);
            parcel.writeString(this.msg);
            parcel.writeInt(this.type);
        }

        public CountLineBean(Parcel parcel) {
            this.count = parcel.readInt();
            this.href = parcel.readString();
            this.msg = parcel.readString();
            this.type = parcel.readInt();
        }
    }

    /**
     * Holds one VipBean. A null vip is written as a null marker and read back as null.
     */
    public static class DetailBean extends BaseModel implements Parcelable {
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            public DetailBean createFromParcel(Parcel parcel) {
                return new DetailBean(parcel);
            }

            public DetailBean[] newArray(int i) {
                return new DetailBean[i];
            }
        };
        @SerializedName("vip")
        private VipBean vip;

        public DetailBean() {
        }

        /**
         * Holds an int level and a String name, written to a Parcel in that order.
         */
        public static class VipBean extends BaseModel implements Parcelable {
            public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
                public VipBean createFromParcel(Parcel parcel) {
                    return new VipBean(parcel);
                }

                public VipBean[] newArray(int i) {
                    return new VipBean[i];
                }
            };
            @SerializedName("level")
            private int level;
            @SerializedName("name")
            private String name;

            public VipBean() {
            }

            public int getLevel() {
                return this.level;
            }

            public String getName() {
                return this.name;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int describeContents() {
                return 0;
            }

            /**
             * The write order is level, then name, matching the reads in the Parcel constructor.
             */
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.level);
                parcel.writeString(this.name);
            }

            public VipBean(Parcel parcel) {
                this.level = parcel.readInt();
                this.name = parcel.readString();
            }
        }

        public VipBean getVip() {
            return this.vip;
        }

        public void setVip(VipBean vipBean) {
            this.vip = vipBean;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.vip, i);
        }

        public DetailBean(Parcel parcel) {
            this.vip = (VipBean) parcel.readParcelable(VipBean.class.getClassLoader());
        }
    }

    /**
     * Holds a TitleBean and a list of the one-field HeadLineBean. title is public and also has a
     * getter.
     */
    public static class DialogInfoBean extends BaseModel implements Parcelable {
        public static final Creator<DialogInfoBean> CREATOR = new Creator<DialogInfoBean>() {
            public DialogInfoBean createFromParcel(Parcel parcel) {
                return new DialogInfoBean(parcel);
            }

            public DialogInfoBean[] newArray(int i) {
                return new DialogInfoBean[i];
            }
        };
        @SerializedName("head_line")
        private List<HeadLineBean> head_line;
        @SerializedName("title")
        public TitleBean title;

        public DialogInfoBean() {
        }

        public static class HeadLineBean extends BaseModel {
            @SerializedName("icon")
            private int icon;

            public int getIcon() {
                return this.icon;
            }

            public void setIcon(int icon) {
                this.icon = icon;
            }
        }

        /**
         * The getIcon/setIcon accessors below read and write title_icon, the field Gson fills from
         * the JSON key "title_icon".
         */
        public static class TitleBean extends BaseModel implements Parcelable {
            public static final Creator<TitleBean> CREATOR = new Creator<TitleBean>() {
                public TitleBean createFromParcel(Parcel parcel) {
                    return new TitleBean(parcel);
                }

                public TitleBean[] newArray(int i) {
                    return new TitleBean[i];
                }
            };
            @SerializedName("title_icon")
            private int title_icon;
            @SerializedName("user_card_res")
            private int user_card_res;

            public TitleBean() {
            }

            public int getIcon() {
                return this.title_icon;
            }

            public int getUser_card_res() {
                return this.user_card_res;
            }

            public void setIcon(int title_icon) {
                this.title_icon = title_icon;
            }

            public void setUser_card_res(int user_card_res) {
                this.user_card_res = user_card_res;
            }

            public int describeContents() {
                return 0;
            }

            /**
             * The write order is title_icon, then user_card_res; the Parcel constructor reads them
             * in that order.
             */
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeInt(this.title_icon);
                parcel.writeInt(this.user_card_res);
            }

            public TitleBean(Parcel parcel) {
                this.title_icon = parcel.readInt();
                this.user_card_res = parcel.readInt();
            }
        }

        public TitleBean getTitle() {
            return this.title;
        }

        public List<HeadLineBean> getHead_line() {
            return this.head_line;
        }

        public void setTitle(TitleBean titleBean) {
            this.title = titleBean;
        }

        public void setHead_line(List<HeadLineBean> list) {
            this.head_line = list;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * The same order, title then head_line, is read back in the constructor below, and a null
         * head_line comes back as an empty list.
         */
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.title, i);
            parcel.writeList(this.head_line);
        }

        public DialogInfoBean(Parcel parcel) {
            this.title = (TitleBean) parcel.readParcelable(TitleBean.class.getClassLoader());
            this.head_line = new ArrayList();
            parcel.readList(this.head_line, HeadLineBean.class.getClassLoader());
        }
    }

    /**
     * Only Serializable, never Parcelable, so the outer class copies it with writeSerializable and
     * readSerializable.
     */
    public static class UpstartBean implements Serializable {
        @SerializedName("icon")
        public int icon;
    }

    /**
     * Getters return, and setters store, the same object references, so changes made through a
     * returned bean or list show up in this model.
     */
    public AuthPrivilegeBean getAuth_privilege() {
        return this.auth_privilege;
    }

    public List<BadgesBean> getBadges() {
        return this.badges;
    }

    public ChatInfoBean getChat_info() {
        return this.chat_info;
    }

    public CountLineBean getCount_line() {
        return this.count_line;
    }

    public DetailBean getDetail() {
        return this.detail;
    }

    public DialogInfoBean getDialog_info() {
        return this.dialog_info;
    }

    public List<DialogInfoBean.HeadLineBean> getHead_line() {
        return this.head_line;
    }

    public void setAuth_privilege(AuthPrivilegeBean authPrivilegeBean) {
        this.auth_privilege = authPrivilegeBean;
    }

    public void setBadges(List<BadgesBean> list) {
        this.badges = list;
    }

    public void setChat_info(ChatInfoBean chatInfoBean) {
        this.chat_info = chatInfoBean;
    }

    public void setCount_line(CountLineBean countLineBean) {
        this.count_line = countLineBean;
    }

    public void setDetail(DetailBean detailBean) {
        this.detail = detailBean;
    }

    public void setDialog_info(DialogInfoBean dialogInfoBean) {
        this.dialog_info = dialogInfoBean;
    }

    public void setHead_line(List<DialogInfoBean.HeadLineBean> list) {
        this.head_line = list;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine values in a fixed order, six beans, two lists and one Serializable, and passes
     * the flags i on to each nested writeParcelable call. The constructor below must read them in
     * exactly this sequence.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.good_number, i);
        parcel.writeParcelable(this.auth_privilege, i);
        parcel.writeParcelable(this.dialog_info, i);
        parcel.writeList(this.badges);
        parcel.writeList(this.head_line);
        parcel.writeParcelable(this.count_line, i);
        parcel.writeParcelable(this.detail, i);
        parcel.writeParcelable(this.chat_info, i);
        parcel.writeSerializable(this.upstart);
    }

    /**
     * Example: if badges was null when written, writeList stores -1, readList then adds nothing,
     * and badges ends up as an empty list. A bean written as null, such as detail, comes back
     * null.
     */
    public PrivilegeModel(Parcel parcel) {
        this.good_number = (PrettyNumberModel) parcel.readParcelable(PrettyNumberModel.class.getClassLoader());
        this.auth_privilege = (AuthPrivilegeBean) parcel.readParcelable(AuthPrivilegeBean.class.getClassLoader());
        this.dialog_info = (DialogInfoBean) parcel.readParcelable(DialogInfoBean.class.getClassLoader());
        this.badges = new ArrayList();
        parcel.readList(this.badges, BadgesBean.class.getClassLoader());
        this.head_line = new ArrayList();
        parcel.readList(this.head_line, DialogInfoBean.HeadLineBean.class.getClassLoader());
        this.count_line = (CountLineBean) parcel.readParcelable(CountLineBean.class.getClassLoader());
        this.detail = (DetailBean) parcel.readParcelable(DetailBean.class.getClassLoader());
        this.chat_info = (ChatInfoBean) parcel.readParcelable(ChatInfoBean.class.getClassLoader());
        // readSerializable returns null when null was written, so upstart can be null after the
        // copy.
        this.upstart = (UpstartBean) parcel.readSerializable();
    }
}
