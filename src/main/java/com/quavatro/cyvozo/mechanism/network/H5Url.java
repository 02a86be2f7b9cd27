/*
 * Lists in-app web page paths, most of them relative with a route after '#'. getUrl asks
 * UrlDomainResolver.INSTANCE.replaceDomain for a base by passing an empty string, then appends the
 * stored path to that base. value returns the stored path untouched. The only state these share is
 * the resolver singleton.
 */
package com.quavatro.cyvozo.mechanism.network;

import app.network.url.UrlDomainResolver;

public enum H5Url {
	// 关于
	URL_ABOUT("/about/index.html"),
	// 帮助反馈
	URL_HELP("https://support.example/help-feedback/index.html?appid=YOUR_APP_ID"),
	// 客服帮助
	URL_CUSTOMER_SERVICE("/about/index.html#/help"),
	// 常见问题
	URL_FAQ("/problem/index.html"),
	// 我的收益
	MY_GAIN("/cashV2/index.html#/myIncome"),
	// 用户管理
	USER_MANAGER("/superAdmin/index.html#/manageUser"),
	// 直播管理
	ROOM_MANAGER("/superAdmin/index.html#/manageRoom"),
	// 播报管理
	BROADCAST_MANAGER("/superAdmin/index.html#/manageBroadcast"),
	// 账户安全
	PHONE_NUM_BIND("/cashV2/index.html#/accountSafety"),
	// 钻石兑换
	DIAMOND_EXCHANGE("/singleExDiamond/index.html"),
	// 等级H5
	USER_LEVEL("/my-level/index.html"),
	// 实名认证
	REAL_NAME_CERTIFICATE("/cashV2/index.html#/realName"),
	// 未成年人支付协议
	MINOR_AGREEMENT("/cashV2/index.html#/minorAgreement"),
	// 推荐理由管理
	RECOMMEND_DES("/medal/index.html#/recommendDes"),
	// H5榜单
	RANK_LIST("/ranking-list/index.html"),
	// 直播间收益数据
	ROOM_DATA("/revenueData/index.html"),
    //认证申请页面
	VERIFY_DECLARE("/medal/index.html#/medalState"),
    //广播管理
	NOTES_MANAGER("/superAdmin/index.html#/manageNotes"),
    //  公告管理
	ANNOUNCE_MANAGER("/superAdmin/index.html#/manageConfession"),
	//充值须知
	URL_CHARGE_KNOWN("/about/index.html#/user_pay"),
	//会员说明
	URL_VIP_EXPLAIN("/vip/index.html"),
	//分享邀请
	USER_RECALL_SHARE("/recall-friend/index.html"),
	//个人版公会
	USER_ENTER_UNION("/sociation/index.html#/"),
	//直播版公会
	ROOM_ENTER_UNION("/sociation/index.html#/revenue"),
	// 登陆帮助
	LOGIN_HELP("/about/index.html#/help"),
	// 直播间送礼记录
	ROOM_GIFT_RECORD("/give-gift-records/index.html"),
	// 关于我们
	ABOUT_US("/about/index.html"),
	// 账户安全
	ACCOUNT_SAFETY("/cashV2/index.html#/accountSafety"),
	// 用户协议
	URL_USER("/about/index.html#/user_service"),
	// 隐私政策
	URL_PRIVATE("/about/index.html#/privacy_protocol"),
	// 赚星币
	EARNING_STAR_COIN("/star-coin/index.html");
	
	/**
	 * Stored as given, and several constants hold identical strings, e.g. URL_ABOUT and ABOUT_US,
	 * or PHONE_NUM_BIND and ACCOUNT_SAFETY, so matching on value() cannot tell them apart.
	 */
	private String url;

	private H5Url(String url) {
		this.url = url;
	}
	
	
	public String getUrl() {
		// Resolves the base on every call with an empty path and then concatenates, so for
		// URL_ABOUT the result is that base followed by /about/index.html.
		String tohost = UrlDomainResolver.INSTANCE.replaceDomain("");
		tohost += url;
		return tohost;
	}

	public String value() {
		return url;
	}

}
