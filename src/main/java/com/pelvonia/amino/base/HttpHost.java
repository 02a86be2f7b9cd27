package com.pelvonia.amino.base;

import com.pelvonia.amino.serviceinfo.ApiUrlHelper;

/**
 * The app's H5 pages, on the H5 host chosen when this class loads (the stand-in back end when one
 * is set). A page that callers extend with query parameters ends with "?", so "key=value&..." is
 * appended directly.
 */
public class HttpHost {

    private static final String H5_HOST = ApiUrlHelper.INSTANCE.getH5Host();

    // 举报
    public static final String H5_STAR_REPORT = H5_HOST + "/star-report/index.html?";
    // 抽奖
    public static final String H5_START_DRAW = H5_HOST + "/star-draw/index.html?";
    // 答题
    public static final String H5_START_ANSWER = H5_HOST + "/star-answer/index.html?";
    // 星币商城
    public static final String H5_COIN_MALL = H5_HOST + "/coin-mall/index.html";
    // 创建星球
    public static final String H5_CREAT_STAR = H5_HOST + "/star-create/index.html?";
    // 单个星球管理
    public static final String H5_STAR_SINGLE_MANAGE = H5_HOST + "/star-manage/index.html#/single?";
    // 星球管理
    public static final String H5_STAR_MANAGE = H5_HOST + "/star-manage/index.html?";
    // 星球管理员
    public static final String H5_STAR_MANAGER = H5_HOST + "/star-manage/index.html#/manager?";
    // 徽章详情
    public static final String H5_BADGES_DETAILS = H5_HOST + "/badges/index.html?";
    // 星球等级
    public static final String H5_STAR_RANK = H5_HOST + "/star-rank/index.html?";
    // 星球攻略
    public static final String H5_STAR_STRATEGY = H5_HOST + "/star-strategy/index.html";
    // 认证
    public static final String H5_VERIFY = H5_HOST + "/medal/index.html#/medalState";
    // 充值协议
    public static final String H5_RECHARGE_AGREEMENT = H5_HOST + "/about/index.html#/user_pay";
    // 贡献榜分享
    public static final String H5_GIFT_CONTRIBUTOR_SHARE = H5_HOST + "/contributor-share/index.html";
    // 用户管理
    public static final String USER_MANAGER = H5_HOST + "/superAdmin/index.html#/manageUser";

    private HttpHost() {
    }
}
