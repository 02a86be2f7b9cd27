/*
 * Holds the three credentials of a WeChat login as final fields, plus a public retry counter that
 * starts at zero. LoginFlowHandler.weixinLogin builds one and passes it to
 * LoginModel.requestLogin.
 */
package app.login.request;

/**
 * 微信三方登录请求。
 */
public class WeixinLoginRequest {
    public final String openId;
    public final String accessToken;
    public final String unionId;
	public int retryCount = 0;

    public WeixinLoginRequest(String openId, String accessToken, String unionId) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.unionId = unionId;
    }

    public String getOpenId() {
        return accessToken;
    }

    public String getAccessToken() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

	public int getRetryCount() {
		return retryCount;
	}
}
