/*
 * Maps numeric error codes to user-facing text read from string resources. The constants come in
 * two families: account and service codes (such as 601 to 2008, 10001 and 200101), and DM_ERROR_*
 * codes (0 to 41, plus 403 and 10000). translateErrCode is the only method: a switch picks a
 * resource for each listed code and reads it through GlobalContext.getString. Any code that has no
 * case and falls outside 19 to 33 gives an empty string.
 */
package com.quavatro.cyvozo.business.audio.constant;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;

/**
 * 服务器返回的错误码
 */
public class ServiceError {

    /**
     * Only some codes in this block are switch cases below; for example 1405, 701, 10001 and 1503
     * reach the default branch and translate to an empty string.
     */
    public static final int SERVICE_USER_NICKNAME_EXIST = 1401;//nickname duplicate
    public static final int EDIT_USER_NAME_LIMIT = 1405;//免费修改名称次数已达上限
    public static final int SERVICE_NOT_ENOUGH_MONEY = 701; //v值不足
    public static final int SERVICE_USER_EMAIL_NEED_ACTIVATION = 900; //邮箱未被激活
    public static final int SERVICE_USER_EMAIL_ACTIVATED = 902; //邮箱已经被激活
    public static final int SERVICE_USER_MOBILE_NEED_ACTIVATION = 903; //手机号未被激活
    public static final int SERVICE_USER_ACCOUNT_NEED_ACTIVATION = 904; //账号未被激活
    public static final int SERVICE_USER_MOBILE_ACTIVATED = 905; //手机号已被激活
    public static final int SERVICE_USER_MOBILE_USED = 906; //手机号已被使用
    public static final int SERVICE_USER_EMAIL_USED = 908; //邮箱已被使用
    /**
     * 907 is declared after 908, so this block is not in numeric order; scan the whole list before
     * choosing a new value.
     */
    public static final int SERVICE_USER_CAPTCHA_INVALID = 907; //验证码无效
    public static final int SERVICE_USER_MAX_GET_MOBILE_CAPTCHA = 909; //验证码请求过于频繁
    public static final int SERVICE_USER_USERNAME_EXIST = 601; //登录名已存在
    public static final int SERVICE_USER_USERNAME_NOTEXIST = 602; //登录名不存在
    public static final int SERIVCE_USER_USERNAME_PWD_ERRRO = 603; //登录名或密码不正确
    public static final int SERIVCE_USER_BLACK = 10001; // 您的账号已被禁封，感谢使用。
    public static final int SERIVCE_USER_UNBINDPHONE = 1100; // 请绑定手机号
    public static final int SERIVCE_USER_UNCHECKREALNAME = 1101; // 去认证更多功能
    public static final int SERVICE_USER_FOLLOW_BLACK = 1104; // 您已被该用户加黑名单，无法进行此操作
    public static final int SERVICE_USER_FOLLOW_DUPLICATE = 1503; // 已经关注了该用户
    public static final int SERVICE_USER_FOLLOW_NO_EXIST = 1502; // 未关注该用户
    public static final int SERVICE_USER_FOLLOW_LIMIT = 1501; // 已达关注人数上限
    public static final int SERVICE_USER_PHOTO_OVER_MAX = 1302; // 图片个数达到最大
    public static final int SERVICE_CONTENT_ERROR = 982; // 检测内容里面包含敏感字符
    public static final int LOGIN_IN_BLACK = 1403; //在黑名单中
    public static final int MANAGER_OUT_OF_LIMIT = 1201;//管理员超过上限
    public static final int PAY_NO_PERMISSION = 2008;//无充值权限
    public static final int SERVICE_USER_SESSION_EXPIRED = 604; //session不存在
    public static final int SERVICE_USER_AGE_NOT_ENOUGH = 2005;//低于成年不可观看
    public static final int MODIFY_CHANCE_RUNOUT = 200101; //修改次数已用完

    /**
     * The DM_ERROR_* values (0 to 19, 33, 41 and 10000) share no number with the account codes
     * above, which lets one switch serve both families.
     */
    public static final int DM_ERROR_OK = 0; //下载成功
    public static final int DM_ERROR_NO_CREDENTIALS = 1; //凭证无效,身份验证失败
    public static final int DM_ERROR_VALIDCODE_ERROR = 2; //下载验证码错误
    public static final int DM_ERROR_NEED_LOGIN = 3; //需要登陆才能下载
    public static final int DM_ERROR_IS_LOADING = 4; //文件正在下载
    public static final int DM_ERROR_OFFLINE = 5; //设备离线
    public static final int DM_ERROR_NO_AVAILABLE_NETWORK = 6; //无可用网络
    public static final int DM_ERROR_SERVICE_UNAVAILABLE = 7; // 服务不可用
    public static final int DM_ERROR_INVALIDATE_URL = 8; //下载地址无效
    public static final int DM_ERROR_NEED_HAANDSHAKE = 9; //需要第一次做身份认证
    public static final int DM_ERROR_NOTFOUND = 10; //下载地址不存在
    public static final int DM_ERROR_DNS_FAILED = 11; //域名解析失败
    public static final int DM_ERROR_URL_EXPIRED = 12; //下载地址已过期
    public static final int DM_ERROR_NETWORK_DISABLED = 13; //网络不可用
    public static final int DM_ERROR_NETWORK_ERROR = 14; //网络错误
    public static final int DM_ERROR_FILE_OPEN_FAILED = 15; //打开文件失败
    public static final int DM_ERROR_FILE_READ_FAILED = 16; // 读取文件失败
    public static final int DM_ERROR_FILE_SEEK_FAILED = 17; // 移动文件指针失败
    public static final int DM_ERROR_DISK_FULL = 18; // 磁盘空间满
    /**
     * This value (19) and DM_ERROR_LONGCONN_NOT_OK (33) are the bounds that the default branch of
     * translateErrCode maps to the network error text; 20 to 32 have no constant here but still
     * fall in that range.
     */
    public static final int DM_ERROR_HTTPCODE_NOT_ACCEPTED = 19; // 下载网络错误，HTTP 不接受
    public static final int DM_ERROR_LONGCONN_NOT_OK = 33; // 长连接不OK
    public static final int DM_ERROR_CANCEL = 41; // 请求被主动取消
    /**
     * 10000 has no case and is outside 19 to 33, so translateErrCode returns an empty string for
     * it.
     */
    public static final int DM_ERROR_UNKNOWN = 10000; //未知错误类型

    
    public static final int VERIFY_USER_MODIDY_NICK = 606;

    /**
     * 403 also has no case and is below 19, so it translates to an empty string as well.
     */
    public static final int DM_ERROR_SERVICE_PARAMS_FORMAT = 403;

    /**
     * Worked cases: 907 returns the account_captcha_invalid text, 25 returns network_error through
     * the range check, and 14 (DM_ERROR_NETWORK_ERROR) returns an empty string because it has no
     * case and is below 19. Case labels must be distinct constants, so adding a case whose value
     * matches an existing one fails to compile.
     */
    public static String translateErrCode(int errcode) {
        String errName = "";
        switch (errcode) {
            case MODIFY_CHANCE_RUNOUT:
                errName = GlobalContext.getString(R.string.modify_chance_runout);
                break;

            //user
            case DM_ERROR_CANCEL://请求被取消
                errName = GlobalContext.getString(R.string.request_service_canceled);
                break;
            case SERVICE_USER_NICKNAME_EXIST:
                errName = GlobalContext.getString(R.string.login_nick_name_exist);
                break;
            case SERVICE_USER_EMAIL_NEED_ACTIVATION:
                errName = GlobalContext.getString(R.string.account_email_need_activation);
                break;
            case SERVICE_USER_MOBILE_NEED_ACTIVATION:
                errName = GlobalContext.getString(R.string.account_mobile_need_activation);
                break;
            case SERVICE_USER_ACCOUNT_NEED_ACTIVATION:
                errName = GlobalContext.getString(R.string.account_need_activation);
                break;
            case SERVICE_USER_EMAIL_ACTIVATED:
                errName = GlobalContext.getString(R.string.account_email_activated);
                break;
            case SERVICE_USER_MAX_GET_MOBILE_CAPTCHA:
                errName = GlobalContext.getString(R.string.account_smscode_request_toomuch);
                break;
            case SERVICE_USER_MOBILE_ACTIVATED:
                errName = GlobalContext.getString(R.string.account_mobile_activated);
                break;
            case SERVICE_USER_CAPTCHA_INVALID:
                errName = GlobalContext.getString(R.string.account_captcha_invalid);
                break;
            case SERVICE_USER_EMAIL_USED:
                errName = GlobalContext.getString(R.string.account_eeail_used);
                break;
            case SERVICE_USER_MOBILE_USED:
                errName = GlobalContext.getString(R.string.account_mobile_used);
                break;
            case SERVICE_USER_USERNAME_EXIST:
                errName = GlobalContext.getString(R.string.login_name_exist);
                break;
            case SERVICE_USER_USERNAME_NOTEXIST:
                errName = GlobalContext.getString(R.string.login_name_no_exist);
                break;
            case SERVICE_USER_SESSION_EXPIRED:
                errName = GlobalContext.getString(R.string.login_session_timeout);
                break;
            case SERIVCE_USER_USERNAME_PWD_ERRRO:
                errName = GlobalContext.getString(R.string.account_user_pass_error);
                break;

            //account

            case SERVICE_USER_PHOTO_OVER_MAX:
                errName = GlobalContext.getString(R.string.account_photo_over_max);
                break;
            // 18 lies just below the network range and has its own text here; without this case it
            // would fall to the default branch and return an empty string.
            case DM_ERROR_DISK_FULL:
                errName = GlobalContext.getString(R.string.play_fail_disk_full);
                break;
            default:
            	// 错误号在 [19, 33] 区间内统一显示为网络错误
            	if(errcode >= DM_ERROR_HTTPCODE_NOT_ACCEPTED
            			&&errcode <= DM_ERROR_LONGCONN_NOT_OK){
            		errName = GlobalContext.getString(R.string.network_error);
            	}else{
            		// All remaining codes, including negative ones, end here and return an empty
            		// string rather than null.
            		errName = "";
            	}
                break;
        }
        return errName;
    }
}
