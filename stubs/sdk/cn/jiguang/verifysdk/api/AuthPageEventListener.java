// Stand-in for JVerification one-tap login (not served): told what happens on its login page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
