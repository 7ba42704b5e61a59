package com.umeng.socialize.core;

public final class R {
    private R() {
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 0x7f07035a;
        public static final int umeng_socialize_btn_bg = 0x7f07035b;
        public static final int umeng_socialize_copy = 0x7f07035c;
        public static final int umeng_socialize_copyurl = 0x7f07035d;
        public static final int umeng_socialize_delete = 0x7f07035e;
        public static final int umeng_socialize_edit_bg = 0x7f070360;
        public static final int umeng_socialize_menu_default = 0x7f070362;
        public static final int umeng_socialize_more = 0x7f070363;
        public static final int umeng_socialize_share_music = 0x7f070366;
        public static final int umeng_socialize_share_video = 0x7f070367;
        public static final int umeng_socialize_share_web = 0x7f070368;
    }
    public static final class id {
        private id() {
        }

        public static final int progress_bar_parent = 0x7f0904e2;
        public static final int root = 0x7f090530;
        public static final int socialize_image_view = 0x7f090586;
        public static final int socialize_text_view = 0x7f090587;
        public static final int umeng_back = 0x7f0906af;
        public static final int umeng_del = 0x7f0906b0;
        public static final int umeng_image_edge = 0x7f0906b1;
        public static final int umeng_share_btn = 0x7f0906b2;
        public static final int umeng_share_icon = 0x7f0906b3;
        public static final int umeng_socialize_follow = 0x7f0906b4;
        public static final int umeng_socialize_follow_check = 0x7f0906b5;
        public static final int umeng_socialize_share_bottom_area = 0x7f0906b6;
        public static final int umeng_socialize_share_edittext = 0x7f0906b7;
        public static final int umeng_socialize_share_titlebar = 0x7f0906b8;
        public static final int umeng_socialize_share_word_num = 0x7f0906b9;
        public static final int umeng_socialize_titlebar = 0x7f0906ba;
        public static final int umeng_title = 0x7f0906bb;
        public static final int umeng_web_title = 0x7f0906bc;
        public static final int webView = 0x7f0906fb;
    }
    public static final class layout {
        private layout() {
        }

        public static final int socialize_share_menu_item = 0x7f0c022e;
        public static final int umeng_socialize_oauth_dialog = 0x7f0c023c;
        public static final int umeng_socialize_share = 0x7f0c023d;
    }
    public static final class string {
        private string() {
        }

        public static final int umeng_socialize_sharetodouban = 0x7f120158;
        public static final int umeng_socialize_sharetolinkin = 0x7f120159;
        public static final int umeng_socialize_sharetorenren = 0x7f12015a;
        public static final int umeng_socialize_sharetosina = 0x7f12015b;
        public static final int umeng_socialize_sharetotencent = 0x7f12015c;
        public static final int umeng_socialize_sharetotwitter = 0x7f12015d;
    }
    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 0x7f13028b;
        public static final int umeng_socialize_popup_dialog = 0x7f130493;
    }
}
