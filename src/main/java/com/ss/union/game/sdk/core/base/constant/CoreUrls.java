package com.ss.union.game.sdk.core.base.constant;

/**
 * Paths of the SDK's server API. They are relative: CoreNetClient resolves them against the
 * server base address (system property lg.server.url, else string resource lg_server_url).
 */
public class CoreUrls {
    public static final String URL_CONFIG = "/gsdk/game/config";
    public static final String QUERY_ANNOUNCE = "/gsdk/announce/query";

    public static class Privacy {
        public static final String URL_PRIVACY_POLICY_CONFIG = "/gsdk/privacy/config";
    }

    public static class Init {
        public static final String URL_INIT_UPDATE_APP_ID = "/gsdk/init/update_app_id";
    }

    public static class CrossPromotion {
        public static final String URL_CROSS_PROMOTION_UPDATE = "/gsdk/cross_promotion/update";
    }

    public static class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = "/gsdk/anti_addiction/info";
    }
}
