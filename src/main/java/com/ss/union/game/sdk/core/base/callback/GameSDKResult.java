package com.ss.union.game.sdk.core.base.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * A result handed to the game: an error code and the message subclasses register for it in map.
 */
public class GameSDKResult {
    /**
     * Code to message table. Subclasses fill it in their constructor.
     */
    protected Map<Integer, String> map = new HashMap<>();

    public int errno;
    public String errmsg = "";

    /**
     * Stores the code and looks up its message. A code missing from the table gets an empty
     * message.
     */
    public void setErrno(int errno) {
        this.errno = errno;
        String msg = map.get(errno);
        this.errmsg = msg == null ? "" : msg;
    }
}
