package com.bilibili.socialize.share;

public final class R {
    private R() {
    }
    public static final class id {
        public static final int retry_btn = 0x7f09033c;
        public static final int title_text = 0x7f090406;
        public static final int title_left_btn = 0x7f090404;
        public static final int title_layout = 0x7f090403;
        public static final int web_view = 0x7f0905ed;
        public static final int retry_layout = 0x7f09033d;
        public static final int retry_title = 0x7f09033e;
        public static final int load_bar = 0x7f0902c7;

        private id() {
        }
    }
    public static final class string {

        public static final int bili_share_sdk_progress_compress_image = 0x7f10009d;
        public static final int bili_share_sdk_not_install_wechat = 0x7f10009a;
        public static final int bili_share_sdk_share_copy = 0x7f10009f;

        public static final int bili_share_sdk_not_install_qq = 0x7f100099;
        public static final int bili_share_sdk_compress_image_failed = 0x7f100096;

        private string() {
        }
    }
    public static final class drawable {

        public static final int default_share_image = 0x7f080101;
        public static final int retry_btn_selector = 0x7f080313;
        public static final int weibosdk_empty_failed = 0x7f080340;
        public static final int weibosdk_common_shadow_top = 0x7f08033f;
        public static final int retry_btn_press = 0x7f080312;
        public static final int retry_btn_default = 0x7f080311;

        private drawable() {
        }
    }
    public static final class layout {
        public static final int webo_web_layout = 0x7f0c01ce;

        private layout() {
        }
    }
}
