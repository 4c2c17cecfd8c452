package com.altario.wzqzl.resources;

public final class R {

    private R() {}

    public static final class bool {
        private bool() {}

        public static final int lg_account_nick_name_system_switch = 2130968581;
        public static final int lg_account_silent_login_fail_show_toast_switch = 2130968582;
        public static final int lg_ad_allow_show_notify = 2130968583;
        public static final int lg_ad_allow_show_page_when_screen_lock = 2130968584;
        public static final int lg_ad_is_async_init = 2130968585;
        public static final int lg_ad_support_multi_process = 2130968586;
        public static final int lg_ad_use_textureview = 2130968587;
        public static final int lg_app_is_ohayoo_product = 2130968588;
        public static final int lg_dan_juan_float_ball_switch = 2130968589;
        public static final int lg_debug_switch = 2130968590;
        public static final int lg_push_debug_switch = 2130968591;
        public static final int lg_splash_effect_switch = 2130968592;
    }

    public static final class integer {
        private integer() {}

        public static final int lg_account_login_mode = 2131361796;
        public static final int lg_age_tips_type = 2131361797;
    }

    public static final class string {
        private string() {}

        public static final int huawei_appId = 2131623975;
        public static final int huawei_app_key = 2131623976;
        public static final int lg_account_one_key_app_id_cm = 2131623978;
        public static final int lg_account_one_key_app_id_ct = 2131623979;
        public static final int lg_account_one_key_app_id_cu = 2131623980;
        public static final int lg_account_one_key_app_key_cm = 2131623981;
        public static final int lg_account_one_key_app_key_ct = 2131623982;
        public static final int lg_account_one_key_app_key_cu = 2131623983;
        public static final int lg_ad_data = 2131623984;
        public static final int lg_ad_keywords = 2131623985;
        public static final int lg_app_channel = 2131623988;
        public static final int lg_app_company_name = 2131623989;
        public static final int lg_app_company_register_address = 2131623990;
        public static final int lg_app_id = 2131623991;
        public static final int lg_app_name = 2131623992;
        public static final int lg_applog_scheme = 2131623993;
        public static final int lg_privacy_time_update = 2131624030;
        public static final int lg_privacy_time_valid = 2131624031;
        public static final int meizu_push_app_id = 2131624076;
        public static final int meizu_push_app_key = 2131624077;
        public static final int oppo_push_app_key = 2131624079;
        public static final int oppo_push_app_secret = 2131624080;
        public static final int umeng_app_key = 2131624202;
        public static final int umeng_message_secret = 2131624203;
        public static final int vivo_api_key = 2131624204;
        public static final int vivo_app_id = 2131624205;
        public static final int xiaomi_push_app_id = 2131624206;
        public static final int xiaomi_push_app_key = 2131624207;
    }

    public static final class xml {
        private xml() {}

        public static final int net_config = 2131820548;
    }
}
