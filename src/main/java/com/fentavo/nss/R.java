package com.fentavo.nss;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bdspeech_btn_greendeep_normal=0x7f020000;
        public static final int bdspeech_btn_greendeep_pressed=0x7f020001;
        public static final int bdspeech_btn_greenlight_normal=0x7f020002;
        public static final int bdspeech_btn_greenlight_pressed=0x7f020003;
        public static final int bdspeech_btn_normal=0x7f020004;
        public static final int bdspeech_btn_orangedeep_normal=0x7f020005;
        public static final int bdspeech_btn_orangedeep_pressed=0x7f020006;
        public static final int bdspeech_btn_orangelight_normal=0x7f020007;
        public static final int bdspeech_btn_orangelight_pressed=0x7f020008;
        public static final int bdspeech_btn_pressed=0x7f020009;
        public static final int bdspeech_btn_recognizing=0x7f02000a;
        public static final int bdspeech_btn_recognizing_deep=0x7f02000b;
        public static final int bdspeech_btn_reddeep_normal=0x7f02000c;
        public static final int bdspeech_btn_reddeep_pressed=0x7f02000d;
        public static final int bdspeech_btn_redlight_normal=0x7f02000e;
        public static final int bdspeech_btn_redlight_pressed=0x7f02000f;
        public static final int bdspeech_close_v2=0x7f020010;
        public static final int bdspeech_digital_bg=0x7f020011;
        public static final int bdspeech_digital_deep_bg=0x7f020012;
        public static final int bdspeech_help_deep=0x7f020013;
        public static final int bdspeech_help_light=0x7f020014;
        public static final int bdspeech_help_pressed_deep=0x7f020015;
        public static final int bdspeech_help_pressed_light=0x7f020016;
        public static final int bdspeech_left_deep_normal=0x7f020017;
        public static final int bdspeech_left_deep_pressed=0x7f020018;
        public static final int bdspeech_left_normal=0x7f020019;
        public static final int bdspeech_left_pressed=0x7f02001a;
        public static final int bdspeech_mask_deep=0x7f02001b;
        public static final int bdspeech_mask_light=0x7f02001c;
        public static final int bdspeech_right_greendeep_normal=0x7f02001d;
        public static final int bdspeech_right_greendeep_pressed=0x7f02001e;
        public static final int bdspeech_right_greenlight_normal=0x7f02001f;
        public static final int bdspeech_right_greenlight_pressed=0x7f020020;
        public static final int bdspeech_right_normal=0x7f020021;
        public static final int bdspeech_right_orangedeep_normal=0x7f020022;
        public static final int bdspeech_right_orangedeep_pressed=0x7f020023;
        public static final int bdspeech_right_orangelight_normal=0x7f020024;
        public static final int bdspeech_right_orangelight_pressed=0x7f020025;
        public static final int bdspeech_right_pressed=0x7f020026;
        public static final int bdspeech_right_reddeep_normal=0x7f020027;
        public static final int bdspeech_right_reddeep_pressed=0x7f020028;
        public static final int bdspeech_right_redlight_normal=0x7f020029;
        public static final int bdspeech_right_redlight_pressed=0x7f02002a;
        public static final int icon=0x7f02002b;
    }
    public static final class id {
        public static final int tips_container=0x7f060000;
    }
    public static final class layout {
        public static final int bdspeech_digital_layout=0x7f030000;
        public static final int bdspeech_suggestion_item=0x7f030001;
    }
    public static final class raw {
        public static final int bdspeech_recognition_cancel=0x7f040000;
        public static final int bdspeech_recognition_error=0x7f040001;
        public static final int bdspeech_recognition_start=0x7f040002;
        public static final int bdspeech_recognition_success=0x7f040003;
        public static final int bdspeech_speech_end=0x7f040004;
        public static final int g17_sdk_release=0x7f040005;
        public static final int g17_sdk_version=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
}
