/*
 * Holds one announcement record, builds lists of them from the server's JSON, and moves them
 * between components through Android's Parcel. parseList reads each object of the "notice_list"
 * array into a new instance using lenient getters, so absent keys leave defaults instead of
 * failing. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * and that order differs from the declaration order.
 */
package com.ss.union.game.sdk.core.announce;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnounceInfo implements Parcelable {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CLICK_NAME = "click_name";
    private static final String KEY_CLICK_URL = "click_url";
    private static final String KEY_RATE = "rate";

    private static final String KEY_GAME_PKG = "game_pkg";
    private static final String KEY_GAME_NAME = "game_name";
    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_NOTICE_COMMON_URL = "notice_common_url";
    private static final String KEY_DEAL_NAME = "deal_name";
    private static final String KEY_UPDATE_GAME_VERSION = "update_game_version";

    public static final String IMAGE = "image";
    public static final String CONTENT = "content";

    public static final String IMAGE_LINK = "image_link";
    public static final String IMAGE_LAST_LINK = "image_last_link";
    public static final String CONTENT_LAST_LINK = "content_last_link";


    public static final String TAG = AnnounceInfo.class.getSimpleName();

    /**
     * These codes are compared against the int type field, and AnnounceHelper drops UPDATE_VERSION
     * entries when storage permission is missing. A missing type parses to 0, which matches
     * ANNOUNCE.
     */
    public enum AnnounceType {
        ANNOUNCE(0),
        USER_AGGREMENT(1),
        UPDATE_VERSION(2);

        public int code;

        AnnounceType(int code) {
            this.code = code;
        }
    }

    /**
     * Throws JSONException if "notice_list" is missing or one of its elements is not an object,
     * and in that case the whole list is lost. Within an element, optLong and optInt give 0 and
     * optString gives an empty string for absent keys. An empty array yields an empty list.
     */
    public static ArrayList<AnnounceInfo> parseList(JSONObject data)
            throws JSONException {
        ArrayList<AnnounceInfo> infoList = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray("notice_list");
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject sub = jsonArray.getJSONObject(i);
            AnnounceInfo info = new AnnounceInfo();
            info.id = sub.optLong(KEY_ID);
            info.type = sub.optInt(KEY_TYPE);
            info.title = sub.optString(KEY_TITLE);
            info.image = sub.optString(IMAGE);
            info.content = sub.optString(CONTENT);
            info.clickName = sub.optString(KEY_CLICK_NAME);
            info.clickUrl = sub.optString(KEY_CLICK_URL);
            info.rate = sub.optInt(KEY_RATE);

            info.gamePkg = sub.optString(KEY_GAME_PKG);
            info.gameName = sub.optString(KEY_GAME_NAME);
            info.gameId = sub.optLong(KEY_GAME_ID);
            info.noticeCommonUrl = sub.optString(KEY_NOTICE_COMMON_URL);

            info.dealName = sub.optString(KEY_DEAL_NAME);
            // Unlike the other strings, a missing update_game_version falls back to "100.0.0"
            // rather than to an empty string.
            info.updateGameVersion = sub.optString(KEY_UPDATE_GAME_VERSION,"100.0.0");
            info.imageLink =sub.optString(IMAGE_LINK);
            info.imageLastLink =sub.optString(IMAGE_LAST_LINK);
            info.contentLastLink =sub.optString(CONTENT_LAST_LINK);
            infoList.add(info);
        }
        return infoList;
    }

    public long id;
    public int type;
    public String title;
    public String image;
    public String content;
    public String clickName;
    public String clickUrl;
    /**
     * Display frequency read by AnnounceHelper.filterAnnounces: 1 means once per day, 2 means once
     * ever, and anything else means every two hours.
     */
    public int rate;

    public String gamePkg;
    public String gameName;
    public long gameId;
    public String noticeCommonUrl;
    public String dealName;
    public String updateGameVersion;
    public String imageLink;
    public String imageLastLink;
    public String contentLastLink;


    public AnnounceInfo() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(clickName);
        dest.writeString(clickUrl);
        dest.writeInt(rate);
        dest.writeInt(type);
        dest.writeString(gamePkg);
        dest.writeString(gameName);
        dest.writeLong(gameId);
        dest.writeString(noticeCommonUrl);
        dest.writeString(image);
        dest.writeString(dealName);
        dest.writeString(updateGameVersion);
        dest.writeString(imageLink);
        dest.writeString(imageLastLink);
        dest.writeString(contentLastLink);
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and typed arrays on the
     * receiving side.
     */
    public static final Creator<AnnounceInfo> CREATOR = new Creator<AnnounceInfo>() {
        @Override
        public AnnounceInfo createFromParcel(Parcel in) {
            return new AnnounceInfo(in);
        }

        @Override
        public AnnounceInfo[] newArray(int size) {
            return new AnnounceInfo[size];
        }
    };

    /**
     * Reads values by position, mirroring writeToParcel. A string written as null, such as a field
     * of an instance made with the no-argument constructor and never filled, comes back as null.
     */
    protected AnnounceInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        clickName = in.readString();
        clickUrl = in.readString();
        rate = in.readInt();
        type = in.readInt();
        gamePkg = in.readString();
        gameName = in.readString();
        gameId = in.readLong();
        noticeCommonUrl = in.readString();
        image = in.readString();
        dealName = in.readString();
        updateGameVersion = in.readString();
        imageLink =in.readString();
        imageLastLink =in.readString();
        contentLastLink =in.readString();
    }

    /**
     * Returns a fixed JSON text shaped like the response fetchAnnounces receives, with the list
     * under data.notice_list. Its entries carry no type, rate or game keys, so parseList gives
     * them the defaults. valid_begin_date and valid_end_date are not read by parseList at all.
     */
    public static String sampleResponseJson(){
        return "{\n" +
                "    \"message\": \"success\",\n" +
                "    \"data\": {\n" +
                "        \"notice_list\": [\n" +
                "            {\n" +
                "                \"id\": 1,\n" +
                "                \"title\": \"测试公告1\",\n" +
                "                \"image\": \"http://sf3-ttcdn-tos.pstatp.com/img/game-files/a16091ebd3983a0fe10769c7e8633a0a.png\",\n" +
                "                \"content\": \"即日起到圣诞前，公告通知。。。\",\n" +
                "                \"click_name\": \"点我查看详情\",\n" +
                "                \"click_url\": \"http://www.baidu.com\",\n" +
                "                \"valid_begin_date\": 1545235200,\n" +
                "                \"valid_end_date\": 1545753600\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 1,\n" +
                "                \"title\": \"测试公告1\",\n" +
                "                \"image\": \"http://sf3-ttcdn-tos.pstatp.com/img/game-files/a16091ebd3983a0fe10769c7e8633a0a.png\",\n" +
                "                \"content\": \"即日起到圣诞前，公告通知。。。\",\n" +
                "                \"click_name\": \"点我查看详情\",\n" +
                "                \"click_url\": \"http://www.baidu.com\",\n" +
                "                \"valid_begin_date\": 1545235200,\n" +
                "                \"valid_end_date\": 1545753600\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "}";
    }
}
