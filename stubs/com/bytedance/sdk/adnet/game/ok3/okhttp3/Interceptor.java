// Stand-in for the shaded okhttp3 Interceptor of the ad network library: only the members the SDK calls.
package com.bytedance.sdk.adnet.game.ok3.okhttp3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
