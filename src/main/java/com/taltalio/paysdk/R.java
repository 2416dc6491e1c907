package com.taltalio.paysdk;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static final int indicatorColorArr = 2130903040;
    }
    public static final class attr {
        private attr() {}
        public static final int indicatorColor = 2130968941;
        public static final int indicatorName = 2130968942;
        public static final int maxHeight = 2130969096;
        public static final int maxWidth = 2130969099;
        public static final int minHeight = 2130969102;
        public static final int minWidth = 2130969104;
    }
    public static final class color {
        private color() {}
        public static final int black = 2131099698;
        public static final int colorAccent = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int color_387dfb = 2131099729;
        public static final int color_97d94d = 2131099737;
        public static final int color_fca73d = 2131099759;
        public static final int onepay_submit_btn_text_color = 2131099961;
        public static final int onepay_submit_btn_text_color_red = 2131099962;
        /** 可点文字
         */
        public static final int onepay_text_color_enable = 2131099963;
        /** 不可点文字
         */
        public static final int onepay_text_color_unable = 2131099964;
        public static final int onepay_theme = 2131099965;
        /** 红色
         */
        public static final int onepay_theme_red = 2131099966;
        public static final int onepay_transparent = 2131099967;
        public static final int onepay_white = 2131099968;
        public static final int transparent = 2131100006;
        public static final int white = 2131100009;
    }
    public static final class dimen {
        private dimen() {}
        public static final int activity_horizontal_margin = 2131165264;
        public static final int activity_vertical_margin = 2131165265;
        /** 大字
         */
        public static final int big_text_size = 2131165276;
        /** 普通字体
         */
        public static final int normal_text_size = 2131165671;
    }
    public static final class drawable {
        private drawable() {}
        public static final int ic_launcher_background = 2131230912;
        public static final int ic_launcher_foreground = 2131230913;
        public static final int onepay_ic_color_dialog_bg = 2131231340;
        public static final int onepay_icon_back = 2131231341;
        public static final int onepay_icon_bank_card = 2131231342;
        public static final int onepay_icon_check = 2131231343;
        public static final int onepay_icon_code = 2131231344;
        public static final int onepay_icon_phone = 2131231345;
        public static final int onepay_icon_success = 2131231346;
        /** LOGO
         */
        public static final int onepay_sdk_ylz = 2131231347;
        public static final int onepay_shape_bg_white_radius_8 = 2131231348;
        public static final int onepay_shape_btn_enable = 2131231349;
        public static final int onepay_shape_btn_enable_red = 2131231350;
        public static final int onepay_shape_btn_unenable = 2131231351;
        public static final int onepay_shape_btn_unenable_red = 2131231352;
        public static final int onepay_submit_btn_bg = 2131231353;
        public static final int onepay_submit_btn_bg_red = 2131231354;
        /** Toast 蓝色背景
         */
        public static final int onepay_toast_bg_blue = 2131231355;
        /** Toast 红色背景
         */
        public static final int onepay_toast_bg_red = 2131231356;
    }
    public static final class id {
        private id() {}
        public static final int btn_sms = 2131296439;
        public static final int btn_submit = 2131296440;
        public static final int et_card = 2131296570;
        public static final int et_code = 2131296571;
        public static final int et_mobile = 2131296575;
        public static final int iv_back = 2131296660;
        public static final int ll_channel = 2131296718;
        public static final int tv_amount = 2131297239;
        public static final int tv_count = 2131297258;
        public static final int tv_method = 2131297306;
        public static final int tv_name = 2131297309;
        public static final int tv_time = 2131297365;
        public static final int tv_title = 2131297369;
    }
    public static final class layout {
        private layout() {}
        public static final int onepay_activity_cashier = 2131493184;
        public static final int onepay_activity_icbc_success = 2131493185;
        public static final int onepay_activity_icbc_wallet = 2131493186;
        public static final int onepay_activity_success = 2131493187;
        /** 等待Dialog
         */
        public static final int onepay_dialog_wait = 2131493188;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623939;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131820575;
        public static final int cancel = 2131820628;
        public static final int loading = 2131820748;
    }
    public static final class style {
        private style() {}
        public static final int AVLoadingIndicatorView = 2131886083;
        public static final int AppTheme = 2131886094;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] AVLoadingIndicatorView = { 2130968941, 2130968942, 2130969096, 2130969099, 2130969102, 2130969104 };
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
    }
}
