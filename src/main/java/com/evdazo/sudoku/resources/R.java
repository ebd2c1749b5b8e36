package com.evdazo.sudoku.resources;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int colorAccent = 2131034165;
        public static final int colorPrimary = 2131034166;
        public static final int colorPrimaryDark = 2131034167;
        public static final int colorTransparentBlack = 2131034170;
        public static final int colorTransparentWhite = 2131034171;
        public static final int colorWhite = 2131034172;
        public static final int ijk_transparent_dark = 2131034243;
        public static final int radio_button_text_color = 2131034350;
        public static final int xad_color_border_yellow = 2131034391;
        public static final int xad_color_gray = 2131034392;
        public static final int xad_color_navy_blue = 2131034393;
        public static final int xad_color_orange = 2131034394;
        public static final int xad_color_transparent_black = 2131034395;
        public static final int xad_color_transparent_yellow = 2131034396;
        public static final int xad_color_yellow = 2131034397;
    }

    public static final class drawable {
        private drawable() {}
        public static final int btn_bg_blue = 2131165292;
        public static final int btn_bg_creative = 2131165293;
        public static final int btn_bg_red = 2131165294;
        public static final int dislike_icon = 2131165308;
        public static final int ic_launcher_background = 2131165364;
        public static final int radio_button = 2131165409;
        public static final int radio_button_checked = 2131165410;
        public static final int radio_button_normal = 2131165411;
        public static final int tt_ad_cover_btn_begin_bg = 2131165431;
        public static final int tt_mute = 2131165439;
    }

    public static final class id {
        private id() {}
        public static final int ad_contentPanel = 2131230789;
        public static final int ad_title_creative_btn_layout = 2131230790;
        public static final int btn_listitem_creative = 2131230820;
        public static final int btn_listitem_remove = 2131230821;
        public static final int btn_listitem_stop = 2131230822;
        public static final int icon_source_layout = 2131230939;
        public static final int iv_listitem_dislike = 2131230955;
        public static final int iv_listitem_dislike_layout = 2131230956;
        public static final int iv_listitem_express = 2131230957;
        public static final int iv_listitem_icon = 2131230958;
        public static final int iv_listitem_image = 2131230959;
        public static final int iv_listitem_image1 = 2131230960;
        public static final int iv_listitem_image2 = 2131230961;
        public static final int iv_listitem_image3 = 2131230962;
        public static final int iv_listitem_video = 2131230963;
        public static final int layout_image_group = 2131230972;
        public static final int pb_load_more_progress = 2131231072;
        public static final int text_idle = 2131231181;
        public static final int tt_ad_logo = 2131231209;
        public static final int tv_listitem_ad_desc = 2131231253;
        public static final int tv_listitem_ad_source = 2131231254;
        public static final int tv_listitem_ad_title = 2131231255;
        public static final int tv_load_more_tip = 2131231256;
        public static final int tv_source_desc_layout = 2131231270;
    }

    public static final class integer {
        private integer() {}
        public static final int google_play_services_version = 2131296264;
    }

    public static final class layout {
        private layout() {}
        public static final int listitem_ad_download_btn_layout = 2131427404;
        public static final int listitem_ad_group_pic = 2131427405;
        public static final int listitem_ad_icon_source_layout = 2131427406;
        public static final int listitem_ad_large_pic = 2131427407;
        public static final int listitem_ad_large_video = 2131427408;
        public static final int listitem_ad_native_express = 2131427409;
        public static final int listitem_ad_small_pic = 2131427410;
        public static final int listitem_ad_title_creative_btn_layout = 2131427411;
        public static final int listitem_ad_vertical_pic = 2131427412;
        public static final int listitem_normal = 2131427413;
        public static final int load_more_view = 2131427414;
    }

    public static final class raw {
        private raw() {}
        public static final int keep = 2131623936;
    }

    public static final class string {
        private string() {}
        public static final int app_name = 2131689531;
    }

    public static final class xml {
        private xml() {}
        public static final int bd_file_paths = 2131886080;
        public static final int gdt_file_path = 2131886081;
        public static final int mb_provider_paths = 2131886083;
        public static final int mtg_provider_paths = 2131886084;
        public static final int network_config = 2131886085;
        public static final int pangle_file_paths = 2131886087;
        public static final int sigmob_provider_paths = 2131886088;
    }
}
