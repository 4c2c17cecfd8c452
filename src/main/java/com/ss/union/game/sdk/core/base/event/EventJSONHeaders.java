/*
 * Holds one process-wide set of device ids that the event channel copies into every event. Updates
 * may come from any thread; the volatile fields make each new value visible to later fills.
 */
package com.ss.union.game.sdk.core.base.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device ids every event of the SDK carries (did, iid, oaid), set once they are known.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders instance = new EventJSONHeaders();

    private volatile String did = "";
    private volatile String iid = "";
    private volatile String oaid = "";

    public static EventJSONHeaders getInstance() {
        return instance;
    }

    public void updateDid(String did) {
        // Null is stored as an empty string, so fill always writes all three keys; putting null
        // into a JSONObject would remove the key instead.
        this.did = did == null ? "" : did;
    }

    public void updateIid(String iid) {
        this.iid = iid == null ? "" : iid;
    }

    public void updateOaid(String oaid) {
        this.oaid = oaid == null ? "" : oaid;
    }

    void fill(JSONObject params) throws JSONException {
        params.put("did", did);
        params.put("iid", iid);
        params.put("oaid", oaid);
    }
}
