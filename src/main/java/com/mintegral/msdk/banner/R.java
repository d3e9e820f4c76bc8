package com.mintegral.msdk.banner;

public final class R {
    private R() {}

    public static final class xml {
        public static final int mtg_provider_paths = 2131623937;
        
        private xml() {}
    }
    
    public static final class style {
        public static final int AppBaseTheme = 2131492869;
        public static final int MintegralAppTheme = 2131493047;
        
        private style() {}
    }
    
    public static final class layout {
        public static final int mintegral_cm_alertview = 2131296321;
        
        private layout() {}
    }
    
    public static final class id {
        public static final int mintegral_video_common_alertview_cancel_button = 2131165424;
        public static final int mintegral_video_common_alertview_confirm_button = 2131165425;
        public static final int mintegral_video_common_alertview_contentview = 2131165426;
        public static final int mintegral_video_common_alertview_titleview = 2131165427;
        
        private id() {}
    }
    
    public static final class drawable {
        public static final int mintegral_banner_close = 2131099855;
        public static final int mintegral_cm_alertview_bg = 2131099858;
        public static final int mintegral_cm_alertview_cancel_bg = 2131099859;
        public static final int mintegral_cm_alertview_cancel_bg_nor = 2131099860;
        public static final int mintegral_cm_alertview_cancel_bg_pressed = 2131099861;
        public static final int mintegral_cm_alertview_confirm_bg = 2131099862;
        public static final int mintegral_cm_alertview_confirm_bg_nor = 2131099863;
        public static final int mintegral_cm_alertview_confirm_bg_pressed = 2131099864;
        public static final int mintegral_cm_backward = 2131099865;
        public static final int mintegral_cm_backward_disabled = 2131099866;
        public static final int mintegral_cm_backward_nor = 2131099867;
        public static final int mintegral_cm_backward_selected = 2131099868;
        public static final int mintegral_cm_end_animation = 2131099869;
        public static final int mintegral_cm_exits = 2131099870;
        public static final int mintegral_cm_exits_nor = 2131099871;
        public static final int mintegral_cm_exits_selected = 2131099872;
        public static final int mintegral_cm_forward = 2131099873;
        public static final int mintegral_cm_forward_disabled = 2131099874;
        public static final int mintegral_cm_forward_nor = 2131099875;
        public static final int mintegral_cm_forward_selected = 2131099876;
        public static final int mintegral_cm_head = 2131099877;
        public static final int mintegral_cm_highlight = 2131099878;
        public static final int mintegral_cm_progress = 2131099879;
        public static final int mintegral_cm_refresh = 2131099880;
        public static final int mintegral_cm_refresh_nor = 2131099881;
        public static final int mintegral_cm_refresh_selected = 2131099882;
        public static final int mintegral_cm_tail = 2131099883;
        
        private drawable() {}
    }
    
    public static final class dimen {
        public static final int mintegral_video_common_alertview_bg_padding = 2131034266;
        public static final int mintegral_video_common_alertview_button_height = 2131034267;
        public static final int mintegral_video_common_alertview_button_margintop = 2131034268;
        public static final int mintegral_video_common_alertview_button_radius = 2131034269;
        public static final int mintegral_video_common_alertview_button_textsize = 2131034270;
        public static final int mintegral_video_common_alertview_button_width = 2131034271;
        public static final int mintegral_video_common_alertview_content_margintop = 2131034272;
        public static final int mintegral_video_common_alertview_content_size = 2131034273;
        public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131034274;
        public static final int mintegral_video_common_alertview_contentview_minwidth = 2131034275;
        public static final int mintegral_video_common_alertview_title_size = 2131034276;
        
        private dimen() {}
    }
    
    public static final class color {
        public static final int mintegral_video_common_alertview_bg = 2130968723;
        public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2130968724;
        public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2130968725;
        public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2130968726;
        public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2130968727;
        public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2130968728;
        public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2130968729;
        public static final int mintegral_video_common_alertview_content_textcolor = 2130968730;
        public static final int mintegral_video_common_alertview_title_textcolor = 2130968731;
        
        private color() {}
    }
}
