// Stand-in for the game protection library's start settings: a value holder.
package com.bytedance.gameprotect;

import android.content.Context;

public class UserConfig {
    final Context context;
    final String appId;
    final int region;
    final boolean sandbox;
    final boolean accountless;

    UserConfig(Builder builder) {
        context = builder.context;
        appId = builder.appId;
        region = builder.region;
        sandbox = builder.sandbox;
        accountless = builder.accountless;
    }

    public static class Builder {
        private final Context context;
        private final String appId;
        private int region;
        private boolean sandbox;
        private boolean accountless;

        public Builder(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        public Builder setRegion(int region) {
            this.region = region;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        public Builder setAccountless(boolean accountless) {
            this.accountless = accountless;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
