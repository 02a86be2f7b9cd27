/*
 * Holds a fixed registry of FromEntity records, each with a name plus umeng, server and tracker
 * strings, and hands them out by name. The init block at the end fills the private map through
 * addEntity, one builder lambda per record. Kotlin runs an object's initializers in textual order,
 * so the map declared at the top already exists when that block runs. Lookups go through getByKey,
 * which falls back to the record stored under "unknown" when a name is missing; fromValue and
 * every lazy property delegate to it. Each lazy property resolves its record on first read and
 * keeps it, which matches later lookups because nothing shown changes the map after
 * initialization.
 */
package com.quavatro.cyvozo.common.plugin.model

object FromEntityConfig {

    /**
     * Keyed by each record's name. A later addEntity with an existing name replaces the earlier
     * record instead of adding a second one. Filled only from the init block below.
     */
    private var entityMap = mutableMapOf<String, FromEntity>()

    /**
     * The object itself, for Java callers that reach it as FromEntityConfig.instance.
     */
    @JvmField
    val instance: FromEntityConfig = this

    /**
     * Builds a blank FromEntity and runs the caller's lambda with it as receiver, so assignments
     * such as name = ... inside the blocks below set its fields; the record is then filed under
     * its name.
     */
    private fun addEntity(init : FromEntity.() -> Unit){
        val fromEntity = FromEntity()
        fromEntity.init()
        // The lambda must set name. A null name throws NullPointerException here, and because this
        // runs inside the object's init block, that exception makes the whole object fail to
        // initialize.
        entityMap[fromEntity.name!!] = fromEntity
    }

    /**
     * 根据原始String值获取[FromEntity]
     * @param[value] String form值
     * @return [FromEntity] 基础对象实体
     */

    fun fromValue(value: String): FromEntity {
        // Matches value only against the names the records are stored under, exactly like
        // getByKey; the umeng, server and tracker strings are not searched. For example,
        // fromValue("12") does not find the push record, whose server and tracker are "12", and
        // yields the "unknown" record.
        return getByKey(value)
    }

    /**
     * 根据key获取[FromEntity]
     * @param[key] String 字段名
     * @return [FromEntity] 基础对象实体
     */
    fun getByKey(key: String): FromEntity {
        // Exact, case-sensitive map lookup. A hit such as "near" returns the registered record
        // (tracker "3"). A miss such as "searchroom" (the key is "searchRoom") returns the
        // "unknown" record (tracker "0"), so callers never get null. The !! could only throw if
        // "unknown" were absent, and the first entry in init registers it.
        return entityMap[key] ?: entityMap["unknown"]!!
    }

    /**
     * unknown
     */
    const val UNKNOWN = "unknown"

    /**
     * Like every lazy property here, the lookup runs on first read from outside the object, when
     * the init block has already filled the map. Kotlin's default lazy mode synchronizes that
     * first computation.
     */
    private val unknown: FromEntity by lazy { getByKey(UNKNOWN) }

    /**
     * 左上角
     */
    const val LEFT_TOP_KEY = "left_top"
    /**
     * This property and the ones down to favorite repeat the key as a literal rather than using
     * the constant. The literal must stay identical to the constant, or the property quietly
     * resolves to the "unknown" record.
     */
    val leftTop: FromEntity by lazy { getByKey("left_top") }

    /**
     * search 搜索房间
     */
    const val SEARCH_KEY = "searchRoom"
    /**
     * Mixed case matters: only "searchRoom" matches, so any caller passing another casing gets the
     * "unknown" record.
     */
    val search: FromEntity by lazy { getByKey("searchRoom") }

    /**
     * near看新 附近
     */
    const val NEAR_KEY = "near"
    val near: FromEntity by lazy { getByKey("near") }

    /**
     * recommend 关注推荐
     */
    const val RECOMMEND_KEY = "recommend"
    val recommend: FromEntity by lazy { getByKey("recommend") }

    /**
     * feed_flow 关注直播和视频
     */
     const val FEED_FLOW_KEY = "feed_flow"
    val feedFlow: FromEntity by lazy { getByKey("feed_flow") }

    /**
     * my 我的
     */
    const val MY_KEY = "my"
    val my: FromEntity by lazy { getByKey("my") }

    /**
     * personinfo 个人主页
     */
    const val PERSONINFO_KEY = "personinfo"
    val personInfo: FromEntity by lazy { getByKey("personinfo") }

    /**
     * room_more_my_room 房间我的房间
     */
    const val ROOM_MORE_MY_ROOM_KEY = "room_more_my_room"
    val roomMoreMyRoom: FromEntity by lazy { getByKey("room_more_my_room") }

    /**
     * first_login 首次登陆
     */
    const val FIRST_LOGIN_KEY = "first_login"
    val firstLogin: FromEntity by lazy { getByKey("first_login") }

    /**
     * floating_view 悬窗房间
     */
    const val FLOATINGVIEW_KEY = "floatingview"
    /**
     * The lookup key is "floatingview". The record's umeng value is the differently spelled
     * "floating_view", which getByKey does not consult.
     */
    val floatingViewFrom: FromEntity by lazy { getByKey("floatingview") }

    /**
     * favorite 我的收藏
     */
    const val FAVORITE_KEY = "favorite"
    val favorite: FromEntity by lazy { getByKey("favorite") }

    /**
     * push 推送
     */
    const val PUSH_KEY = "push"
    /**
     * From here on, properties pass the key constant instead of a literal, so the lookup and the
     * registration in init share one string.
     */
    private val push: FromEntity by lazy { getByKey(FromEntityConfig.PUSH_KEY) }

    /**
     * homeRecommendMore
     */
    const val HOME_RECOMMEND_MORE_KEY = "homeRecommendMore"
    /**
     * The record for this key carries "13" as its umeng and server values, so reporting code
     * reading those fields sees a number, not this key.
     */
    val homeRecommendMore: FromEntity by lazy { getByKey(FromEntityConfig.HOME_RECOMMEND_MORE_KEY) }

    /**
     * follow
     */
    const val FOLLOW_KEY = "follow"
    val follow: FromEntity by lazy { getByKey(FromEntityConfig.FOLLOW_KEY) }

    /**
     * friend
     */
    const val FRIEND_KEY = "friend"
    val friend: FromEntity by lazy { getByKey(FromEntityConfig.FRIEND_KEY) }

    /**
     * qq
     */
    const val QQ_KEY = "qq"
    private val qq: FromEntity by lazy { getByKey(FromEntityConfig.QQ_KEY) }

    /**
     * wechat
     */
    const val WECHAT_KEY = "wechat"
    private val wechat: FromEntity by lazy { getByKey(FromEntityConfig.WECHAT_KEY) }

    /**
     * qzone
     */
    const val QZONE_KEY = "qzone"
    private val qzone: FromEntity by lazy { getByKey(FromEntityConfig.QZONE_KEY) }

    /**
     * moments
     */
    const val MOMENTS_KEY = "moments"
    private val moments: FromEntity by lazy { getByKey(FromEntityConfig.MOMENTS_KEY) }

    /**
     * banner
     */
    const val BANNER_KEY = "banner"
    private val banner: FromEntity by lazy { getByKey(FromEntityConfig.BANNER_KEY) }

    /**
     * web
     */
    const val WEB_KEY = "web"
    val web: FromEntity by lazy { getByKey(FromEntityConfig.WEB_KEY) }

    /**
     * privatemsg
     */
    const val PRIVATE_MSG_KEY = "privatemsg"
    val privatemsg: FromEntity by lazy { getByKey(FromEntityConfig.PRIVATE_MSG_KEY) }

    /**
     * my_fans 我的粉丝
     */
    const val MY_FANS_KEY = "my_fans"
    private val myFans: FromEntity by lazy { getByKey(FromEntityConfig.MY_FANS_KEY) }

    /**
     * popwindow 礼物弹窗
     */
    const val WORTHY_GIFT_KEY = "sendgift"
    private val worthyGift: FromEntity by lazy { getByKey(FromEntityConfig.WORTHY_GIFT_KEY) }

    /**
     * find 气泡免费领取入口
     */
    const val Bubble = "bubble"
    private val bubbleReward: FromEntity by lazy { getByKey(FromEntityConfig.Bubble) }
    // 个人
    const val MINE = "mine"
    /**
     * Its record uses "mine" as the tracker string as well, instead of a number like most records.
     */
    val mine: FromEntity by lazy { getByKey(FromEntityConfig.MINE) }

    const val SHARE_KEY = "share"
    /**
     * Its tracker is "share", the key itself, like the mine record.
     */
    val share: FromEntity by lazy { getByKey(FromEntityConfig.SHARE_KEY)}

    const val HOME_BULLETIN_KEY = "home_bulletin"
    val home_bulletin: FromEntity by lazy { getByKey(FromEntityConfig.HOME_BULLETIN_KEY)}


    const val BULLETIN_AIRBORNE_LIST_KEY = "bulletin_airborne_list"
    val bulletin_airborne_list: FromEntity by lazy { getByKey(FromEntityConfig.BULLETIN_AIRBORNE_LIST_KEY)}

    const val SECOND_BULLETIN_LIST_KEY = "second_bulletin_list"
    val second_bulletin_list: FromEntity by lazy { getByKey(FromEntityConfig.SECOND_BULLETIN_LIST_KEY)}

    const val GUIDE_FIRST_LOGIN_KEY = "guide_first_login"
    val guide_first_login: FromEntity by lazy { getByKey(FromEntityConfig.GUIDE_FIRST_LOGIN_KEY)}

    const val HOME_NOTES_LIST_KEY = "home_notes_list"
    val home_notes_list: FromEntity by lazy { getByKey(FromEntityConfig.HOME_NOTES_LIST_KEY)}


    const val SECOND_NOTES_LIST_KEY = "second_notes_list"
    val second_notes_list: FromEntity by lazy { getByKey(FromEntityConfig.SECOND_NOTES_LIST_KEY)}

    const val INVITE_FRIEND_KEY = "invite_friend"
    val invite_friend: FromEntity by lazy { getByKey(FromEntityConfig.INVITE_FRIEND_KEY)}

    /**
     * Registered in init under this key but given no property, so it is reachable only through
     * getByKey or fromValue.
     */
    const val HOME_ACCOMPANY_KEY = "home_accompany"

    const val LINK_MIC_KEY = "link_mic"
    /**
     * Resolves to the record with tracker "34".
     */
    val link_mic : FromEntity by lazy { getByKey(FromEntityConfig.LINK_MIC_KEY)}

    const val HOME_INTERACTION_KEY = "home_interaction"
    val home_interaction: FromEntity by lazy { getByKey(FromEntityConfig.HOME_INTERACTION_KEY)}

    const val STAR_DETAIL_BTN_KEY = "star_detail_btn"
    val star_detail_btn: FromEntity by lazy { getByKey(FromEntityConfig.STAR_DETAIL_BTN_KEY)}

    const val STAR_CIRCLE_ITEM_BTN_KEY = "star_circle_item_btn"
    val star_circle_item_btn: FromEntity by lazy { getByKey(FromEntityConfig.STAR_CIRCLE_ITEM_BTN_KEY)}

    const val STAR_STAR_ITEM_BTN_KEY = "star_star_item_btn"
    val star_star_item_btn: FromEntity by lazy { getByKey(FromEntityConfig.STAR_STAR_ITEM_BTN_KEY)}

    const val ORDER_CENTER_KEY = "order_center"
    val order_center: FromEntity by lazy { getByKey(FromEntityConfig.ORDER_CENTER_KEY)}

    /**
     * Runs last among the object's initializers, after entityMap and all lazy delegates are set
     * up. The delegates are only created, not evaluated, so none of them reads the map before it
     * is filled. Registration order fixes nothing in the lookups; tracker strings are written by
     * hand per entry.
     */
    init {
        // Must stay registered, because getByKey returns this record for every unmatched key.
        addEntity{
            name = FromEntityConfig.UNKNOWN
            umeng = FromEntityConfig.UNKNOWN
            server = FromEntityConfig.UNKNOWN
            // Tracker numbers run upward from "0" here, one per entry, except for the mine and
            // share entries further down.
            tracker = "0"
        }
        addEntity{
            name = FromEntityConfig.LEFT_TOP_KEY
            umeng = FromEntityConfig.LEFT_TOP_KEY
            server = FromEntityConfig.LEFT_TOP_KEY
            tracker = "1"
        }
        addEntity{
            name = FromEntityConfig.SEARCH_KEY
            umeng = FromEntityConfig.SEARCH_KEY
            server = FromEntityConfig.SEARCH_KEY
            tracker = "2"
        }
        addEntity{
            name = FromEntityConfig.NEAR_KEY
            umeng = FromEntityConfig.NEAR_KEY
            server = FromEntityConfig.NEAR_KEY
            tracker = "3"
        }
        addEntity{
            name = FromEntityConfig.RECOMMEND_KEY
            umeng = FromEntityConfig.RECOMMEND_KEY
            server = FromEntityConfig.RECOMMEND_KEY
            tracker = "4"
        }
        addEntity{
            name = FromEntityConfig.FEED_FLOW_KEY
            umeng = FromEntityConfig.FEED_FLOW_KEY
            server = FromEntityConfig.FEED_FLOW_KEY
            tracker = "5"
        }
        addEntity{
            name = FromEntityConfig.MY_KEY
            umeng = FromEntityConfig.MY_KEY
            server = FromEntityConfig.MY_KEY
            tracker = "6"
        }
        addEntity{
            name = FromEntityConfig.PERSONINFO_KEY
            umeng = FromEntityConfig.PERSONINFO_KEY
            server = FromEntityConfig.PERSONINFO_KEY
            tracker = "7"
        }
        addEntity{
            name = FromEntityConfig.ROOM_MORE_MY_ROOM_KEY
            umeng = FromEntityConfig.ROOM_MORE_MY_ROOM_KEY
            server = FromEntityConfig.ROOM_MORE_MY_ROOM_KEY
            tracker = "8"
        }
        addEntity{
            name = FromEntityConfig.FIRST_LOGIN_KEY
            umeng = FromEntityConfig.FIRST_LOGIN_KEY
            server = FromEntityConfig.FIRST_LOGIN_KEY
            tracker = "9"
        }
        addEntity{
            name = FromEntityConfig.FLOATINGVIEW_KEY
            // umeng differs from the name here ("floating_view" versus "floatingview"), while
            // server keeps the name.
            umeng = "floating_view"
            server = FromEntityConfig.FLOATINGVIEW_KEY
            tracker = "10"
        }
        addEntity{
            name = FromEntityConfig.FAVORITE_KEY
            umeng = FromEntityConfig.FAVORITE_KEY
            server = FromEntityConfig.FAVORITE_KEY
            tracker = "11"
        }
        addEntity{
            name = FromEntityConfig.PUSH_KEY
            umeng = FromEntityConfig.PUSH_KEY
            // server takes the number "12" instead of the key, unlike the entries above; umeng
            // still uses the key.
            server = "12"
            tracker = "12"
        }
        addEntity{
            name = FromEntityConfig.HOME_RECOMMEND_MORE_KEY
            // Both umeng and server use "13" instead of the key; only the name carries
            // "homeRecommendMore".
            umeng = "13"
            server = "13"
            tracker = "13"
        }
        addEntity{
            name = FromEntityConfig.FOLLOW_KEY
            umeng = FromEntityConfig.FOLLOW_KEY
            server = FromEntityConfig.FOLLOW_KEY
            tracker = "14"
        }
        addEntity{
            name = FromEntityConfig.FRIEND_KEY
            umeng = FromEntityConfig.FRIEND_KEY
            server = FromEntityConfig.FRIEND_KEY
            tracker = "15"
        }
        addEntity{
            name = FromEntityConfig.QQ_KEY
            umeng = FromEntityConfig.QQ_KEY
            server = FromEntityConfig.QQ_KEY
            tracker = "16"
        }
        addEntity{
            name = FromEntityConfig.WECHAT_KEY
            umeng = FromEntityConfig.WECHAT_KEY
            server = FromEntityConfig.WECHAT_KEY
            tracker = "17"
        }
        addEntity{
            name = FromEntityConfig.QZONE_KEY
            umeng = FromEntityConfig.QZONE_KEY
            server = FromEntityConfig.QZONE_KEY
            tracker = "18"
        }
        addEntity{
            name = FromEntityConfig.MOMENTS_KEY
            umeng = FromEntityConfig.MOMENTS_KEY
            server = FromEntityConfig.MOMENTS_KEY
            tracker = "19"
        }
        addEntity{
            name = FromEntityConfig.BANNER_KEY
            umeng = FromEntityConfig.BANNER_KEY
            server = FromEntityConfig.BANNER_KEY
            tracker = "20"
        }
        addEntity{
            name = FromEntityConfig.WEB_KEY
            umeng = FromEntityConfig.WEB_KEY
            server = FromEntityConfig.WEB_KEY
            tracker = "21"
        }
        addEntity{
            name = FromEntityConfig.PRIVATE_MSG_KEY
            umeng = FromEntityConfig.PRIVATE_MSG_KEY
            server = FromEntityConfig.PRIVATE_MSG_KEY
            tracker = "22"
        }
        addEntity{
            name = FromEntityConfig.MY_FANS_KEY
            umeng = FromEntityConfig.MY_FANS_KEY
            server = FromEntityConfig.MY_FANS_KEY
            tracker = "23"
        }

        // The key string is "sendgift", although the constant is named WORTHY_GIFT_KEY; lookups
        // must pass "sendgift".
        addEntity{
            name = FromEntityConfig.WORTHY_GIFT_KEY
            umeng = FromEntityConfig.WORTHY_GIFT_KEY
            server = FromEntityConfig.WORTHY_GIFT_KEY
            tracker = "24"
        }
        addEntity{
            // Name, umeng and server are all "bubble", the value of the constant Bubble.
            name = FromEntityConfig.Bubble
            umeng = FromEntityConfig.Bubble
            server = FromEntityConfig.Bubble
            tracker = "25"
        }
        addEntity{
            name = FromEntityConfig.MINE
            umeng = FromEntityConfig.MINE
            server = FromEntityConfig.MINE
            // tracker repeats the key here and in the share entry below, so numbering resumes at
            // "26" after them.
            tracker = FromEntityConfig.MINE
        }
        addEntity{
            name = FromEntityConfig.SHARE_KEY
            umeng = FromEntityConfig.SHARE_KEY
            server = FromEntityConfig.SHARE_KEY
            tracker = FromEntityConfig.SHARE_KEY
        }
        addEntity{
            name = FromEntityConfig.HOME_BULLETIN_KEY
            umeng = FromEntityConfig.HOME_BULLETIN_KEY
            server = FromEntityConfig.HOME_BULLETIN_KEY
            tracker = "26"
        }

        addEntity{
            name = FromEntityConfig.BULLETIN_AIRBORNE_LIST_KEY
            umeng = FromEntityConfig.BULLETIN_AIRBORNE_LIST_KEY
            server = FromEntityConfig.BULLETIN_AIRBORNE_LIST_KEY
            tracker = "27"
        }

        addEntity{
            name = FromEntityConfig.SECOND_BULLETIN_LIST_KEY
            umeng = FromEntityConfig.SECOND_BULLETIN_LIST_KEY
            server = FromEntityConfig.SECOND_BULLETIN_LIST_KEY
            tracker = "28"
        }

        addEntity{
            name = FromEntityConfig.GUIDE_FIRST_LOGIN_KEY
            umeng = FromEntityConfig.GUIDE_FIRST_LOGIN_KEY
            server = FromEntityConfig.GUIDE_FIRST_LOGIN_KEY
            tracker = "29"
        }

        addEntity{
            name = FromEntityConfig.HOME_NOTES_LIST_KEY
            umeng = FromEntityConfig.HOME_NOTES_LIST_KEY
            server = FromEntityConfig.HOME_NOTES_LIST_KEY
            tracker = "30"
        }

        addEntity{
            name = FromEntityConfig.SECOND_NOTES_LIST_KEY
            umeng = FromEntityConfig.SECOND_NOTES_LIST_KEY
            server = FromEntityConfig.SECOND_NOTES_LIST_KEY
            tracker = "31"
        }

        addEntity{
            name = FromEntityConfig.INVITE_FRIEND_KEY
            umeng = FromEntityConfig.INVITE_FRIEND_KEY
            server = FromEntityConfig.INVITE_FRIEND_KEY
            tracker = "32"
        }

        // The only entry without a lazy property; see HOME_ACCOMPANY_KEY above.
        addEntity{
            name = FromEntityConfig.HOME_ACCOMPANY_KEY
            umeng = FromEntityConfig.HOME_ACCOMPANY_KEY
            server = FromEntityConfig.HOME_ACCOMPANY_KEY
            tracker = "33"
        }

        addEntity{
            name = FromEntityConfig.LINK_MIC_KEY
            umeng = FromEntityConfig.LINK_MIC_KEY
            server = FromEntityConfig.LINK_MIC_KEY
            tracker = "34"
        }

        addEntity{
            name = FromEntityConfig.HOME_INTERACTION_KEY
            umeng = FromEntityConfig.HOME_INTERACTION_KEY
            server = FromEntityConfig.HOME_INTERACTION_KEY
            tracker = "35"
        }

        addEntity{
            name = FromEntityConfig.STAR_DETAIL_BTN_KEY
            umeng = FromEntityConfig.STAR_DETAIL_BTN_KEY
            server = FromEntityConfig.STAR_DETAIL_BTN_KEY
            tracker = "36"
        }

        // Trackers follow this registration order (37 here, then 38 and 39 below), not the order
        // of the constants above, where ORDER_CENTER_KEY comes after the two star item keys.
        addEntity{
            name = FromEntityConfig.ORDER_CENTER_KEY
            umeng = FromEntityConfig.ORDER_CENTER_KEY
            server = FromEntityConfig.ORDER_CENTER_KEY
            tracker = "37"
        }

        addEntity{
            name = FromEntityConfig.STAR_CIRCLE_ITEM_BTN_KEY
            umeng = FromEntityConfig.STAR_CIRCLE_ITEM_BTN_KEY
            server = FromEntityConfig.STAR_CIRCLE_ITEM_BTN_KEY
            tracker = "38"
        }

        // Last record. A new source needs a constant, an addEntity block here with a name not used
        // before, and optionally a lazy property; reusing a name would overwrite an existing
        // record in the map.
        addEntity{
            name = FromEntityConfig.STAR_STAR_ITEM_BTN_KEY
            umeng = FromEntityConfig.STAR_STAR_ITEM_BTN_KEY
            server = FromEntityConfig.STAR_STAR_ITEM_BTN_KEY
            tracker = "39"
        }
    }
}
