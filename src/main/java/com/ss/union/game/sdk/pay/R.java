package com.ss.union.game.sdk.pay;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int id_lg_pay_root = 0x7f090053;
        public static final int lg_pay_head_back = 0x7f0900ba;
        public static final int lg_pay_head_container = 0x7f0900bb;
        public static final int lg_pay_head_title = 0x7f0900bc;
        public static final int lg_pay_loading_fail_container = 0x7f0900bd;
        public static final int lg_pay_loading_fail_reload = 0x7f0900be;
        public static final int lg_pay_progress_bar = 0x7f0900bf;
        public static final int lg_pay_web_view = 0x7f0900c0;
    }

    public static final class string {
        private string() {
        }

        public static final int lg_pay_loading_fail = 0x7f0e0051;
        public static final int lg_pay_reload = 0x7f0e0052;
    }

    public static final class layout {
        private layout() {
        }

        public static final int lg_fragment_pay = 0x7f0b0032;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int lg_bg_pay_reload = 0x7f070081;
        public static final int lg_pay_back = 0x7f0700a2;
        public static final int lg_pay_loading_fail = 0x7f0700a3;
        public static final int lg_pay_progress_bar = 0x7f0700a4;
    }
}
