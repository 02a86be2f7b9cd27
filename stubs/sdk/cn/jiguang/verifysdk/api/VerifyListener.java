// Stand-in for JVerification one-tap login (not served): told the login result (6000 = success).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
