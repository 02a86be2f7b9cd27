// Stand-in for the TongDun captcha (not served): the captcha's settings.
package cn.tongdun.captchalib;

public class CaptchaConfig {

    public static class Builder {
        public Builder appName(String appName) {
            return this;
        }

        public Builder partnerCode(String partnerCode) {
            return this;
        }

        public Builder tapToClose(boolean tapToClose) {
            return this;
        }

        public Builder openLog(boolean openLog) {
            return this;
        }

        public Builder timeOut(int timeOut) {
            return this;
        }

        public Builder setLanguage(int language) {
            return this;
        }

        public CaptchaConfig build() {
            return new CaptchaConfig();
        }
    }
}
