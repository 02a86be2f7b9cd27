// Stand-in for JVerification one-tap login (not served): the look of its login page, which never opens here,
// so the settings are taken and dropped.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

public class JVerifyUIConfig {

    public static class Builder {

        public Builder setAuthBGImgPath(String arg0) {
            return this;
        }

        public Builder setNavTransparent(boolean arg0) {
            return this;
        }

        public Builder setNavText(String arg0) {
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean arg0) {
            return this;
        }

        public Builder setStatusBarDarkMode(boolean arg0) {
            return this;
        }

        public Builder setNavReturnBtnHidden(boolean arg0) {
            return this;
        }

        public Builder setLogoWidth(int arg0) {
            return this;
        }

        public Builder setLogoHeight(int arg0) {
            return this;
        }

        public Builder setLogoHidden(boolean arg0) {
            return this;
        }

        public Builder setLogoOffsetY(int arg0) {
            return this;
        }

        public Builder setLogoImgPath(String arg0) {
            return this;
        }

        public Builder setNumberColor(int arg0) {
            return this;
        }

        public Builder setNumberSize(int arg0) {
            return this;
        }

        public Builder setNumFieldOffsetY(int arg0) {
            return this;
        }

        public Builder setSloganTextColor(int arg0) {
            return this;
        }

        public Builder setSloganOffsetY(int arg0) {
            return this;
        }

        public Builder enableHintToast(boolean arg0, Toast arg1) {
            return this;
        }

        public Builder setLogBtnText(String arg0) {
            return this;
        }

        public Builder setLogBtnTextColor(int arg0) {
            return this;
        }

        public Builder setLogBtnImgPath(String arg0) {
            return this;
        }

        public Builder setLogBtnWidth(int arg0) {
            return this;
        }

        public Builder setLogBtnHeight(int arg0) {
            return this;
        }

        public Builder setLogBtnTextSize(int arg0) {
            return this;
        }

        public Builder setLogBtnOffsetY(int arg0) {
            return this;
        }

        public Builder setPrivacyText(String arg0, String arg1, String arg2, String arg3) {
            return this;
        }

        public Builder setAppPrivacyOne(String arg0, String arg1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String arg0, String arg1) {
            return this;
        }

        public Builder setAppPrivacyColor(int arg0, int arg1) {
            return this;
        }

        public Builder setPrivacyState(boolean arg0) {
            return this;
        }

        public Builder setPrivacyOffsetY(int arg0) {
            return this;
        }

        public Builder setCheckedImgPath(String arg0) {
            return this;
        }

        public Builder setUncheckedImgPath(String arg0) {
            return this;
        }

        public Builder setPrivacyCheckboxSize(int arg0) {
            return this;
        }

        public Builder setPrivacyCheckboxInCenter(boolean arg0) {
            return this;
        }

        public Builder setPrivacyNavColor(int arg0) {
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int arg0) {
            return this;
        }

        public Builder addCustomView(View arg0, boolean arg1, JVerifyUIClickCallback arg2) {
            return this;
        }

        public Builder addNavControlView(View arg0, JVerifyUIClickCallback arg1) {
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
