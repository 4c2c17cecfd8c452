// Stand-in for the game protection library's chat-text check: without word lists here, any text
// passes (0); -2 answers a call made before init.
package com.bytedance.gameprotect;

public class ContentVerifier {
    private static final ContentVerifier instance = new ContentVerifier();
    private boolean initialized;

    public static ContentVerifier getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public int verifyChatContent(String content) {
        return initialized ? 0 : -2;
    }
}
