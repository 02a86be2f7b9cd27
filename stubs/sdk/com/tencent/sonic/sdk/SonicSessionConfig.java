// Stand-in for Tencent VasSonic (not served): a session's settings.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {
        public Builder setSupportLocalServer(boolean supportLocalServer) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
