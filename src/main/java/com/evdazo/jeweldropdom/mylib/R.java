package com.evdazo.jeweldropdom.mylib;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int bgcolor = 2131034150;
        public static final int black = 2131034151;
        public static final int colorAccent = 2131034165;
        public static final int colorPrimary = 2131034166;
        public static final int colorPrimaryDark = 2131034167;
        public static final int colorTab = 2131034168;
        public static final int colorTabText = 2131034169;
        public static final int color_444444 = 2131034173;
        public static final int color_666666 = 2131034174;
        public static final int color_707477 = 2131034175;
        public static final int color_ADADAD = 2131034176;
        public static final int color_B1B5B8 = 2131034177;
        public static final int color_B2E83F5C = 2131034178;
        public static final int color_DBDBDB = 2131034179;
        public static final int color_DFDFDF = 2131034180;
        public static final int color_E83F5C = 2131034181;
        public static final int color_EB3025 = 2131034182;
        public static final int color_EEEEEE = 2131034183;
        public static final int color_F0B4C1 = 2131034184;
        public static final int color_F8F8F8 = 2131034185;
        public static final int color_FB8D50 = 2131034186;
        public static final int color_FF416B = 2131034187;
        public static final int color_FFDC28 = 2131034188;
        public static final int line = 2131034244;
        public static final int linecolor = 2131034245;
        public static final int main_black = 2131034246;
        public static final int main_gray = 2131034247;
        public static final int pingyin = 2131034336;
        public static final int privacy_sel_color_blue = 2131034345;
        public static final int privacy_sel_color_gray = 2131034346;
        public static final int purple_200 = 2131034347;
        public static final int purple_500 = 2131034348;
        public static final int purple_700 = 2131034349;
        public static final int red = 2131034352;
        public static final int rvbg = 2131034355;
        public static final int sel_color_blue = 2131034360;
        public static final int sel_color_gray = 2131034361;
        public static final int startcolor = 2131034363;
        public static final int teal_200 = 2131034370;
        public static final int teal_700 = 2131034371;
        public static final int textcolor = 2131034374;
        public static final int toolbar_main_menu_font = 2131034375;
        public static final int toolbar_main_title_font = 2131034376;
        public static final int toolbar_menu = 2131034377;
        public static final int toolbar_title = 2131034378;
        public static final int white = 2131034390;
    }

    public static final class drawable {
        private drawable() {}
        public static final int app_icon_round = 2131165289;
        public static final int ic_launcher_foreground = 2131165365;
        public static final int privacy_ic_launcher_foreground = 2131165407;
        public static final int privacy_white = 2131165408;
    }

    public static final class id {
        private id() {}
        public static final int action_bar_back = 2131230771;
        public static final int action_bar_title = 2131230776;
        public static final int appiconImageView = 2131230799;
        public static final int btn_enter = 2131230818;
        public static final int btn_exit = 2131230819;
        public static final int healty_tip_content = 2131230931;
        public static final int healty_tip_title = 2131230932;
        public static final int layout_to_do = 2131230973;
        public static final int line = 2131230976;
        public static final int tv_note = 2131231260;
        public static final int tv_privacy_tips = 2131231266;
        public static final int webview = 2131231299;
    }

    public static final class layout {
        private layout() {}
        public static final int privacy_activity_privacywebview = 2131427473;
        public static final int privacy_dialog = 2131427474;
        public static final int privacy_splash_activity = 2131427475;
    }

    public static final class mipmap {
        private mipmap() {}
        public static final int back = 2131492866;
        public static final int ic_launcher = 2131492867;
        public static final int ic_launcher_round = 2131492868;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131689531;
        public static final int click_to_skip = 2131689540;
        public static final int confirmed = 2131689541;
        public static final int health_tip_content = 2131689547;
        public static final int health_tip_title = 2131689548;
        public static final int opt_privacy = 2131689607;
        public static final int opt_terms = 2131689608;
        public static final int privacy_agree = 2131689614;
        public static final int privacy_exit = 2131689615;
        public static final int privacy_tips = 2131689616;
        public static final int privacy_tips_key1 = 2131689617;
        public static final int privacy_tips_key2 = 2131689618;
        public static final int users_note = 2131689682;
    }

    public static final class style {
        private style() {}
        public static final int PrivacyThemeDialog = 2131755269;
        public static final int Theme_MyApplication = 2131755485;
    }
}
