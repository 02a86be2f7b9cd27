/*
 * Collects the string names shared between native code and H5 pages. These cover the bridge's URL
 * scheme and JavaScript object names, command names for each direction, and the payload keys each
 * command uses. Each command constant is mostly followed by its own lowercase key constants.
 * Several of these keys have the same value, such as "url", "type", "msg" and "title", so a key
 * only means something together with its command.
 */
package com.quavatro.cyvozo.h5container.api;

/**
 * Every field is a compile-time String constant, so the compiler copies its value into each class
 * that uses it. After changing a value, every user has to be recompiled.
 */
public class InKeJsApiContants {
    
    /********** 约定的协议 **************/
    public static final String JS_PROTOCAL = "inkejs";
    /********** InKeJS 对象名 **************/
    public static final String JS_INTERFACE = "InkeJSAPI";
    /**
     * Name of the older bridge object, kept alongside JS_INTERFACE. The constants up to JS_VERSION
     * belong to that older interface.
     */
    public static final String JS_OLD_INTERFACE = "InKeJs";
    /********** 老接口方法名 **************/
    
    /* old interface method */
    public static final String JS_MESSAGE = "__inke_queue_message__";
    public static final String JS_LOADED = "__bridge_loaded__";
    public static final String JS_JSON_CONTENT = "jsonContent";
    public static final String JS_VERSION_JS = "jsVersion";
    public static final String JS_VERSION = "1.0.8"; //老js接口版本号
    
    
    
    /******** 接口===> JS*********/
    
    //JS返回用户返回的时候 。关闭H5页面的回调
    public static final String JS_CLOSE = "JSClose";
    
    //分享
    public static final String JS_SHARE = "share";
    
    //跳转链接
    public static final String JS_ROUTER = "JSRouter";
    
    
    //加密字段
    public static final String JS_ENCRYPT = "JSEncryptUrl";
    /**
     * Payload key of JS_ENCRYPT. JS_OPEN_NEW_FULL_WINDOW_URL and JS_PUSH_WEB_PAGE_URL have the
     * same value, "url".
     */
    public static final String JS_ENCRYPT_URL = "url";
    
    //跳转H5页面
    public static final String JS_ROUTER_URL = "JSRouterUrl";
    
    //直接跳转H5页面
    public static final String OPEN_PAGE = "open_page";
    
    //弹出框
    public static final String JS_SHOW_DIALOG = "show_dialog";
    
    //关闭弹出框
    public static final String CLOSE_PAGE = "close_page";
    
    //showWebView
    public static final String JS_SHOW_WEB_VIEW = "showWebView";
    
    //显示DIALOG
    public static final String JS_SHOW_USER_INFO_DIALOG = "JSShowHomepage";
    
    //检测当前是否存在APP
    public static final String JS_IS_EXIST_APP = "JSIsExistApp";
    
    //点击了关注主播按钮
    public static final String JS_CARE_ANCHOR = "JSCareAnchor";
    
    //关注主播按钮的 结果 key
    public static final String JS_CARE_ANCHOR_RESULT = "result";
    
    //显示用户信息
    public static final String JS_SHOW_USER_INFO = "showUserInfo";
    
    /* tunion */
    
    public static final String JS_TUNION_SHOP = "JSTunionShop";
    
   //close webview (连麦)
    public static final String JS_CLOSE_WEBVIEW = "close_webview";

    //检测播放方式
    public static final String JS_PLAY_WAY = "JSPlayWay";

    //打开新窗口
    public static final String JS_OPEN_NEW_FULL_WINDOW = "JSOpenNewFullWindow";
    public static final String JS_OPEN_NEW_FULL_WINDOW_URL = "url";
    
    //通用接口, 调用原生时
    public static final String NATIVE_COMMON_CALL = "NativeCommonCall";
    /**
     * NATIVE_COMMON_CALL carries a "key" field and a "parm" field. The spelling "parm" is part of
     * the string contract, so it has to match on both the native and page sides.
     */
    public static final String NATIVE_COMMON_CALL_KEY = "key";
    public static final String NATIVE_COMMON_CALL_PARM = "parm";
    
    //通用接口, 调用js时
    public static final String JS_COMMON_CALL =  "JSCommonCall";
    /**
     * Same field names as NATIVE_COMMON_CALL, but for calls made in the other direction.
     */
    public static final String JS_COMMON_CALL_KEY = "key";
    public static final String JS_COMMON_CALL_PARM = "parm";
    
    //通用数据统计插件
    public static final String JS_COMMAND_DATA_ANALYTICS = "JSCommonDataAnalytics"; 

    //发送礼物给主播.
    public static final String JS_SEND_GIFT = "JSSendGift";
    
    //刷新个人主页接口.
    public static final String JS_REFRESH_PERSON_CENTER = "JSRefreshPersonalCenterApi";
    
    
    //获取请求信息
    public static final String JS_REQUEST_INFO = "JSRequestInfo";
    
    /*
     * uid                cookie里面的用户ID
        bz_type          数字1,2,3
        rid                直播RoomID
        eid                友盟子ID
        liveid             链接LiveID
        liver_uid          链接主播的uid
     * */
    public static final String JS_REQUEST_INFO_UID = "uid";
    /**
     * Field names in the JS_REQUEST_INFO reply; the block comment above gives their meanings.
     */
    public static final String JS_REQUEST_INFO_BZ_TYPE = "bz_type";
    public static final String JS_REQUEST_INFO_RID = "rid";
    public static final String JS_EID = "eid";
    public static final String JS_REQUEST_INFO_LIVEID = "liveid";
    public static final String JS_REQUEST_INFO_LIVER_UID = "liver_uid";
    
    
    //获取assets文件 . 获取版本号
    public static final String JS_GETVERSION = "JSGetVersion";
    
    public static final String JS_RESIZE_HEIGHT = "JSResizeHeight";
    /**
     * Payload keys of JS_RESIZE_HEIGHT: "h" and "whr".
     */
    public static final String JS_RESIZE_HEIGHT_H = "h";
    public static final String JS_RESIZE_HEIGHT_WHR = "whr";
    
    /** 隐藏关闭按钮**/
    public static final String JS_ACTION_HIDE_CLOSEBTN = "hidenNativeCloseBtn";
    
    
    public static final String JS_LOAD_FINISHED = "JSLoadFinished";
    
    //礼物墙新增赠送礼物    
    public static final String JS_SHOW_GIFT_WALL = "JSShowPrinolia";
    
    //应用间跳转
    public static final String JS_OPEN_APP_SCHEME = "JSOpenAppScheme";
    
    //设置自定义的Toast
    public static final String JS_NATIVE_SHOW_TOAST = "NativeShowToast";
    /**
     * The older toast command puts its text under "msg".
     */
    public static final String JS_NATIVE_SHOW_TOAST_MSG = "msg";
    
    //设置自定义的Toast
    public static final String JS_NATIVE_SHOW_TOAST_NEW = "showToast";
    /**
     * The newer toast command puts its text under "content" instead of "msg", so the two toast
     * payloads are not interchangeable.
     */
    public static final String JS_NATIVE_SHOW_TOAST_NEW_CONTENT = "content";
    
    public static final String JS_PUSH_WEB_PAGE = "JSPushWebPage";
    public static final String JS_PUSH_WEB_PAGE_URL = "url";
    
    public static final String JS_TRACE = "JSTrace";
    /**
     * JS_TRACE, NATIVE_SOCKET_MSG and the older toast all use "msg" as their text key.
     */
    public static final String JS_TRACE_MSG = "msg";
    
    /******** JS===> 接口*********/
    
    //给原生发送SOCKET消息
    public static final String NATIVE_SOCKET_MSG = "NativeSocketMsg";
    public static final String NATIVE_SOCKET_MSG_MSG = "msg";
    
    //转盘旋转
    public static final String NATIVE_TURN_TABLE_ROTATION = "NativeTurntableRotation";
    /**
     * NATIVE_TURN_TABLE_ROTATION sends two fields, "timeLeft" and "id".
     */
    public static final String NATIVE_TURN_TABLE_ROTATION_TIME_LEFT = "timeLeft";
    public static final String NATIVE_TURN_TABLE_ROTATION_ID = "id";
    
    //H5 产生的 右键事件
    public static final String NATIVE_NAV_RIGHT_CLICK = "NativeNavRightClick";
    public static final String NATIVE_NAV_RIGHT_CLICK_TYPE  = "type";
  
    //H5 产生的 左键事件
    public static final String NATIVE_NAV_LEFT_CLICK = "NativeNavLeftClick";
    /**
     * The left and right nav click events both report a "type" field.
     */
    public static final String NATIVE_NAV_LEFT_CLICK_TYPE = "type";
    
    //加载跳转
    public static final String JS_LOAD_ROUTER = "JSLoadRouter";
    
    /* nav */
    //右上角导航属性
    
    public static final String JS_NAV_RIGHT_ATTRIBUTE = "JSNavRightAttribute";
    
    /**
     * Left-hand counterpart of JS_NAV_RIGHT_ATTRIBUTE. Both commands use the JS_NAV_ATTRIBUTE_*
     * field names below.
     */
    public static final String JS_NAV_LEFT_ATTRIBUTE = "JSNavLeftAttribute";
    
    /**
     * Field names shared by the left and right nav attribute commands. JS_NAV_ATTRIBUTE_TITLE has
     * the same value as JS_NAV_SET_TITLE_TITLE.
     */
    public static final String JS_NAV_ATTRIBUTE_TYPE = "type";
    public static final String JS_NAV_ATTRIBUTE_COLOR = "color";
    public static final String JS_NAV_ATTRIBUTE_ENABLE = "enable";
    public static final String JS_NAV_ATTRIBUTE_HIDDEN = "hidden";
    public static final String JS_NAV_ATTRIBUTE_ICONURL = "iconUrl";
    public static final String JS_NAV_ATTRIBUTE_TITLE = "title";
    public static final String JS_NAV_ATTRIBUTE_NO_DEFAULT_ICON = "noDefaultIcon";
   
    //页面显示关闭按钮
    public static final String JS_CLOSE_PAGE = "JSClosePage";
    
    //获取Atom信息
    public static final String JS_GET_ATOM_INFO = "JSGetAtomInfo";
    
    //需要支付
    public static final String JS_NEED_PAY = "JSNeedPay";
    /**
     * JS_NEED_PAY names its payment kind under "payType".
     */
    public static final String JS_NEED_PAY_PAYTYPE = "payType";
    
    //检测绑定手机号
    public static final String JS_KCARD_CHECK_ORDER = "JSKCardCheckOrder";
    /**
     * JS_KCARD_CHECK_ORDER sends the phone number under "phone".
     */
    public static final String JS_KCARD_CHECK_ORDER_PARAM = "phone";
    
    //退出房间
    public static final String JS_LEAVE_ROOM = "JSLeaveRoom";
    
    /** 简易Js接口。存数据给房间私人数据。限制是给JSON字符串**/
    //JSNeedStoreKey "key":"","value":"json string"
    public static final String JS_NEED_STORE_KEY = "JSNeedStoreKey";
    public static final String JS_NEED_STORE_KEY_KEY = "key";
    public static final String JS_NEED_STORE_KEY_VALUE = "value";
    
    //{"key":"","value":""}
    public static final String JS_GET_STORE_KEY = "JSGetStoreKey";
    /**
     * JS_GET_STORE_KEY reuses the "key" and "value" names of JS_NEED_STORE_KEY, so both commands
     * share one payload shape.
     */
    public static final String JS_GET_STORE_KEY_KEY = "key";
    public static final String JS_GET_STORE_KEY_VALUE = "value";
    
    /** 购买礼物墙**/
    public static final String JS_PRINOLIA_PAY = "JSPrinoLiaPay";
    /**
     * JS_PRINOLIA_PAY carries its content under "data".
     */
    public static final String JS_PRINOLIA_PAY_VALUE = "data";
    
    
    /**
     * 禁用手势返回
     */
    public static final String JS_ENABLE_POP_GESTURE = "JSEnablePopGesture";
    /**
     * JS_ENABLE_POP_GESTURE takes an "enable" field. Its comment describes disabling the back
     * gesture, so the value of this field decides which way it goes.
     */
    public static final String JS_ENABLE_POP_GESTURE_PARAM = "enable";
    // JS sends PrinoLia data
    public static final String SHOW_GIFT_WALL = "showPrinoLia";
    /**
     * SHOW_GIFT_WALL identifies the gift by "giftId".
     */
    public static final String SHOW_GIFT_WALL_GIFT_ID = "giftId";
    
    public static final String JS_PACKAGE_NAME = "packageName";
    
    //设置native中导航的title
    public static final String JS_NAV_SET_TITLE = "JSNavSetTitle";
    public static final String JS_NAV_SET_TITLE_TITLE = "title";
    
    //剪贴板
    public static final String JS_CLIP_BOARD ="JSClipboard";
    public static final String JS_CLIP_GET = "get";
    /**
     * The two operations of JS_CLIP_BOARD are "get" and "set".
     */
    public static final String JS_CLIP_SET = "set";
    
}
