package com.jalrator.fw;

public final class R {
    public static final class adapter {
        public static final int leftDetail = 2133524483;
        public static final int leftImg = 2133524480;
        public static final int rightDetail = 2133524484;
        public static final int rightImg = 2133524485;
        public static final int subTitle = 2133524482;
        public static final int title = 2133524481;
    }
    public static final class anim {
        public static final int in_leftright = 2130968577;
        public static final int in_leftright_0 = 2130968578;
        public static final int in_rightleft = 2130968579;
        public static final int out_leftright = 2130968580;
        public static final int out_leftright_0 = 2130968581;
        public static final int out_rightleft = 2130968582;
        public static final int progress_round = 2130968583;
    }
    public static final class color {
        public static final int black = 2131099654;
        public static final int blue = 2131099653;
        public static final int clear = 2131099659;
        public static final int cyan = 2131099652;
        public static final int deepgray = 2131099657;
        public static final int gold = 2131099658;
        public static final int gray = 2131099656;
        public static final int grayb = 2131099663;
        public static final int green = 2131099651;
        public static final int light_selected_view = 2131099672;
        public static final int transparency3_gray = 2131099673;
        public static final int listviewdividercolor = 2131099666;
        public static final int rred = 2131099665;
        public static final int lightgray = 2131099662;
        public static final int lightblue = 2131099661;
        public static final int tblack = 2131099660;
        public static final int orange = 2131099649;
        public static final int pblue = 2131099664;
        public static final int red = 2131099648;
        public static final int white = 2131099655;
        public static final int yellow = 2131099650;
        public static final int selected_view = 2131099671;
        public static final int light_blue = 2131099676;
        public static final int line_view = 2131099670;
        public static final int light_white = 2131099677;
        public static final int light_red_4 = 2131099675;
        public static final int light_red = 2131099674;
        public static final int light_green_transparency = 2131099668;
        public static final int tv_text = 2131099669;
        public static final int light_green = 2131099667;
    }
    public static final class customTab {
        public static final int llTitle = 2132869121;
        public static final int txtvTitle = 2132869123;
        public static final int llSelected = 2132869125;
        public static final int imgvLeft = 2132869122;
        public static final int llUnSelected = 2132869126;
        public static final int llTop = 2132869120;
        public static final int imgvRight = 2132869124;
    }
    public static final class drawable {
        public static final int edittext_pressed = 2130837708;
        public static final int gradient_dark_gray = 2130837714;
        public static final int ic_launcher = 2130837718;
        public static final int loading5 = 2130837729;
        public static final int loading4 = 2130837728;
        public static final int loading10 = 2130837723;
        public static final int loading7 = 2130837731;
        public static final int loading6 = 2130837730;
        public static final int loading12 = 2130837725;
        public static final int loading11 = 2130837724;
        public static final int selected_view = 2130837813;
        public static final int loading3 = 2130837727;
        public static final int loading2 = 2130837726;
        public static final int edittext_normal = 2130837707;
        public static final int gradient_listview_bg = 2130837715;
        public static final int edittext_selector = 2130837709;
        public static final int corners_radius_shape = 2130837676;
        public static final int edittext_unenabled = 2130837710;
        public static final int loading9 = 2130837733;
        public static final int loading8 = 2130837732;
        public static final int loading1 = 2130837722;
    }
    public static final class id {
        public static final int item_bg = 2131296356;
        public static final int item_text = 2131296358;
        public static final int item_image = 2131296357;
    }
    public static final class imgText2 {
        public static final int image = 2133590017;
        public static final int llTop = 2133590016;
        public static final int tvDetail = 2133590019;
        public static final int tvTitle = 2133590018;
    }
    public static final class layout {
        public static final int custom_tab = 2130903082;
        public static final int listview_img2text4 = 2130903100;
        public static final int listview_imgtext = 2130903101;
        public static final int listview_imgtext2 = 2130903102;
        public static final int progress_dialog = 2130903118;
        public static final int loading_dialog = 2130903104;
        public static final int loading_cancelble_dialog = 2130903103;
    }
    public static final class loadCancel {
        public static final int btnCancel = 2133655554;
        public static final int imgLoading = 2133655552;
        public static final int tvloading = 2133655553;
    }
    public static final class nwasync {
        public static final int tvloading = 2133721089;
        public static final int imgLoading = 2133721088;
    }
    public static final class progress {
        public static final int pgLoad = 2133786624;
        public static final int tvProgress = 2133786625;
    }
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int contentDescription = 2131165185;
        public static final int img2Text4Adapter = 2131165186;
    }
    public static final class style {
        public static final int common_listview = 2131230725;
        public static final int llCustomUnSelected = 2131230729;
        public static final int llCustomSelected = 2131230728;
        public static final int SimpleDialog = 2131230722;
        public static final int AppBaseTheme = 2131230720;
        public static final int llCustomTab = 2131230726;
        public static final int BackgroundProgressDialog = 2131230724;
        public static final int AppTheme = 2131230721;
        public static final int tvCustomTitle = 2131230727;
        public static final int SimpleProgressDialog = 2131230723;
    }
}
