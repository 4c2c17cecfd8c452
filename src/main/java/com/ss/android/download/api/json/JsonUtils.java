/*
 * Static helpers that read and combine org.json objects without letting JSON errors escape.
 * getLong turns a string or number value into a long, falling back to 0. isPatchDownload applies a
 * settings flag to a MIME type. mergeJson, copyJson and mergeAll copy top-level keys between
 * objects.
 */
package com.ss.android.download.api.json;

import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils
{
    /**
     * Reads the value as a string and parses it. A null object, a missing key, or text such as
     * "12.5" or "abc" gives 0, while "42" or the number 42 gives 42.
     */
    public static long getLong(JSONObject json, String key)
    {
        long result = 0L;
        if (json != null) {
            String value = json.optString(key);
            try {
                result = Long.valueOf(value);
            } catch (NumberFormatException e) {
            }
            return result;
        }
        return 0L;
    }
    
    /**
     * A null setting gives false. The flag defaults to 1, so only an explicit other value turns
     * the MIME check off.
     */
    public static boolean isPatchDownload(DownloadSetting setting, String mimeType)
    {
        if ((setting != null) && (setting.optInt("apk_update_handler_enable", 1) == 1)) {
            return "application/ttpatch".equals(mimeType);
        }
        return false;
    }
    
    // Copies every key of source into target and returns target.
    public static JSONObject mergeJson(JSONObject source, JSONObject target)
    {
        if ((source != null) && (target != null)) {
            try {
                Iterator<String> keys = source.keys();
                while (keys.hasNext())
                {
                    String key = keys.next();
                    target.put(key, source.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return target;
    }
    
    /**
     * A shallow copy: nested objects and arrays are shared with the source.
     */
    public static JSONObject copyJson(JSONObject json)
    {
        return mergeJson(json, new JSONObject());
    }
    
    /**
     * Later arguments overwrite earlier ones on duplicate keys. A null or empty argument list
     * gives an empty object.
     */
    public static JSONObject mergeAll(JSONObject... jsonObjects)
    {
        JSONObject result = new JSONObject();
        if ((jsonObjects != null) && (jsonObjects.length != 0)) {
            for (JSONObject item : jsonObjects)
            {
                if (item != null) {
                    mergeJson(item, result);
                }
            }
        }
        return result;
    }
}
