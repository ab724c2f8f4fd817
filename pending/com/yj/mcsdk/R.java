package com.yj.mcsdk;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int grivate;
        public static final int horizontal_Space;
        public static final int isFull;
        public static final int layout_srlBackgroundColor;
        public static final int layout_srlSpinnerStyle;
        public static final int srlAccentColor;
        public static final int srlAnimatingColor;
        public static final int srlClassicsSpinnerStyle;
        public static final int srlDisableContentWhenLoading;
        public static final int srlDisableContentWhenRefresh;
        public static final int srlDragRate;
        public static final int srlDrawableArrow;
        public static final int srlDrawableArrowSize;
        public static final int srlDrawableMarginRight;
        public static final int srlDrawableProgress;
        public static final int srlDrawableProgressSize;
        public static final int srlDrawableSize;
        public static final int srlEnableAutoLoadMore;
        public static final int srlEnableClipFooterWhenFixedBehind;
        public static final int srlEnableClipHeaderWhenFixedBehind;
        public static final int srlEnableFooterFollowWhenLoadFinished;
        public static final int srlEnableFooterFollowWhenNoMoreData;
        public static final int srlEnableFooterTranslationContent;
        public static final int srlEnableHeaderTranslationContent;
        public static final int srlEnableHorizontalDrag;
        public static final int srlEnableLastTime;
        public static final int srlEnableLoadMore;
        public static final int srlEnableLoadMoreWhenContentNotFull;
        public static final int srlEnableNestedScrolling;
        public static final int srlEnableOverScrollBounce;
        public static final int srlEnableOverScrollDrag;
        public static final int srlEnablePreviewInEditMode;
        public static final int srlEnablePullToCloseTwoLevel;
        public static final int srlEnablePureScrollMode;
        public static final int srlEnableRefresh;
        public static final int srlEnableScrollContentWhenLoaded;
        public static final int srlEnableScrollContentWhenRefreshed;
        public static final int srlEnableTwoLevel;
        public static final int srlFinishDuration;
        public static final int srlFixedFooterViewId;
        public static final int srlFixedHeaderViewId;
        public static final int srlFloorDuration;
        public static final int srlFloorRage;
        public static final int srlFooterHeight;
        public static final int srlFooterInsetStart;
        public static final int srlFooterMaxDragRate;
        public static final int srlFooterTranslationViewId;
        public static final int srlFooterTriggerRate;
        public static final int srlHeaderHeight;
        public static final int srlHeaderInsetStart;
        public static final int srlHeaderMaxDragRate;
        public static final int srlHeaderTranslationViewId;
        public static final int srlHeaderTriggerRate;
        public static final int srlMaxRage;
        public static final int srlNormalColor;
        public static final int srlPrimaryColor;
        public static final int srlReboundDuration;
        public static final int srlRefreshRage;
        public static final int srlTextFailed;
        public static final int srlTextFinish;
        public static final int srlTextLoading;
        public static final int srlTextNothing;
        public static final int srlTextPulling;
        public static final int srlTextRefreshing;
        public static final int srlTextRelease;
        public static final int srlTextSecondary;
        public static final int srlTextSizeTime;
        public static final int srlTextSizeTitle;
        public static final int srlTextTimeMarginTop;
        public static final int srlTextUpdate;
        public static final int vertical_Space;

        static {
            grivate = 2130968972;
            horizontal_Space = 2130968987;
            isFull = 2130969014;
            layout_srlBackgroundColor = 2130969111;
            layout_srlSpinnerStyle = 2130969112;
            srlAccentColor = 2130969430;
            srlAnimatingColor = 2130969431;
            srlClassicsSpinnerStyle = 2130969432;
            srlDisableContentWhenLoading = 2130969433;
            srlDisableContentWhenRefresh = 2130969434;
            srlDragRate = 2130969435;
            srlDrawableArrow = 2130969436;
            srlDrawableArrowSize = 2130969437;
            srlDrawableMarginRight = 2130969438;
            srlDrawableProgress = 2130969439;
            srlDrawableProgressSize = 2130969440;
            srlDrawableSize = 2130969441;
            srlEnableAutoLoadMore = 2130969442;
            srlEnableClipFooterWhenFixedBehind = 2130969443;
            srlEnableClipHeaderWhenFixedBehind = 2130969444;
            srlEnableFooterFollowWhenLoadFinished = 2130969445;
            srlEnableFooterFollowWhenNoMoreData = 2130969446;
            srlEnableFooterTranslationContent = 2130969447;
            srlEnableHeaderTranslationContent = 2130969448;
            srlEnableHorizontalDrag = 2130969449;
            srlEnableLastTime = 2130969450;
            srlEnableLoadMore = 2130969451;
            srlEnableLoadMoreWhenContentNotFull = 2130969452;
            srlEnableNestedScrolling = 2130969453;
            srlEnableOverScrollBounce = 2130969454;
            srlEnableOverScrollDrag = 2130969455;
            srlEnablePreviewInEditMode = 2130969456;
            srlEnablePullToCloseTwoLevel = 2130969457;
            srlEnablePureScrollMode = 2130969458;
            srlEnableRefresh = 2130969459;
            srlEnableScrollContentWhenLoaded = 2130969460;
            srlEnableScrollContentWhenRefreshed = 2130969461;
            srlEnableTwoLevel = 2130969462;
            srlFinishDuration = 2130969463;
            srlFixedFooterViewId = 2130969464;
            srlFixedHeaderViewId = 2130969465;
            srlFloorDuration = 2130969466;
            srlFloorRage = 2130969467;
            srlFooterHeight = 2130969468;
            srlFooterInsetStart = 2130969469;
            srlFooterMaxDragRate = 2130969470;
            srlFooterTranslationViewId = 2130969471;
            srlFooterTriggerRate = 2130969472;
            srlHeaderHeight = 2130969473;
            srlHeaderInsetStart = 2130969474;
            srlHeaderMaxDragRate = 2130969475;
            srlHeaderTranslationViewId = 2130969476;
            srlHeaderTriggerRate = 2130969477;
            srlMaxRage = 2130969478;
            srlNormalColor = 2130969479;
            srlPrimaryColor = 2130969480;
            srlReboundDuration = 2130969481;
            srlRefreshRage = 2130969482;
            srlTextFailed = 2130969488;
            srlTextFinish = 2130969489;
            srlTextLoading = 2130969490;
            srlTextNothing = 2130969491;
            srlTextPulling = 2130969492;
            srlTextRefreshing = 2130969493;
            srlTextRelease = 2130969494;
            srlTextSecondary = 2130969495;
            srlTextSizeTime = 2130969496;
            srlTextSizeTitle = 2130969497;
            srlTextTimeMarginTop = 2130969498;
            srlTextUpdate = 2130969499;
            vertical_Space = 2130969702;
        }

        private attr() {
        }
    }

    public static final class styleable {
        public static final int BallPulseFooter_srlAnimatingColor = 0;
        public static final int BallPulseFooter_srlClassicsSpinnerStyle = 1;
        public static final int BallPulseFooter_srlNormalColor = 2;
        public static final int[] BallPulseFooter;
        public static final int BezierRadarHeader_srlAccentColor = 0;
        public static final int BezierRadarHeader_srlEnableHorizontalDrag = 1;
        public static final int BezierRadarHeader_srlPrimaryColor = 2;
        public static final int[] BezierRadarHeader;
        public static final int ClassicsFooter_srlAccentColor = 0;
        public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsFooter_srlDrawableArrow = 2;
        public static final int ClassicsFooter_srlDrawableArrowSize = 3;
        public static final int ClassicsFooter_srlDrawableMarginRight = 4;
        public static final int ClassicsFooter_srlDrawableProgress = 5;
        public static final int ClassicsFooter_srlDrawableProgressSize = 6;
        public static final int ClassicsFooter_srlDrawableSize = 7;
        public static final int ClassicsFooter_srlFinishDuration = 8;
        public static final int ClassicsFooter_srlPrimaryColor = 9;
        public static final int ClassicsFooter_srlTextFailed = 10;
        public static final int ClassicsFooter_srlTextFinish = 11;
        public static final int ClassicsFooter_srlTextLoading = 12;
        public static final int ClassicsFooter_srlTextNothing = 13;
        public static final int ClassicsFooter_srlTextPulling = 14;
        public static final int ClassicsFooter_srlTextRefreshing = 15;
        public static final int ClassicsFooter_srlTextRelease = 16;
        public static final int ClassicsFooter_srlTextSizeTitle = 17;
        public static final int[] ClassicsFooter;
        public static final int ClassicsHeader_srlAccentColor = 0;
        public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
        public static final int ClassicsHeader_srlDrawableArrow = 2;
        public static final int ClassicsHeader_srlDrawableArrowSize = 3;
        public static final int ClassicsHeader_srlDrawableMarginRight = 4;
        public static final int ClassicsHeader_srlDrawableProgress = 5;
        public static final int ClassicsHeader_srlDrawableProgressSize = 6;
        public static final int ClassicsHeader_srlDrawableSize = 7;
        public static final int ClassicsHeader_srlEnableLastTime = 8;
        public static final int ClassicsHeader_srlFinishDuration = 9;
        public static final int ClassicsHeader_srlPrimaryColor = 10;
        public static final int ClassicsHeader_srlTextFailed = 11;
        public static final int ClassicsHeader_srlTextFinish = 12;
        public static final int ClassicsHeader_srlTextLoading = 13;
        public static final int ClassicsHeader_srlTextPulling = 14;
        public static final int ClassicsHeader_srlTextRefreshing = 15;
        public static final int ClassicsHeader_srlTextRelease = 16;
        public static final int ClassicsHeader_srlTextSecondary = 17;
        public static final int ClassicsHeader_srlTextSizeTime = 18;
        public static final int ClassicsHeader_srlTextSizeTitle = 19;
        public static final int ClassicsHeader_srlTextTimeMarginTop = 20;
        public static final int ClassicsHeader_srlTextUpdate = 21;
        public static final int[] ClassicsHeader;
        public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
        public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
        public static final int[] SmartRefreshLayout_Layout;
        public static final int SmartRefreshLayout_android_clipChildren = 0;
        public static final int SmartRefreshLayout_android_clipToPadding = 1;
        public static final int SmartRefreshLayout_enableRefresh = 2;
        public static final int SmartRefreshLayout_isAutoRefresh = 3;
        public static final int SmartRefreshLayout_loadmore = 4;
        public static final int SmartRefreshLayout_onAutoRefreshCommand = 5;
        public static final int SmartRefreshLayout_onLoadMoreCommand = 6;
        public static final int SmartRefreshLayout_onRefreshCommand = 7;
        public static final int SmartRefreshLayout_srlAccentColor = 8;
        public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 9;
        public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 10;
        public static final int SmartRefreshLayout_srlDragRate = 11;
        public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 12;
        public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 13;
        public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 14;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 15;
        public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 16;
        public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 17;
        public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 18;
        public static final int SmartRefreshLayout_srlEnableLoadMore = 19;
        public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 20;
        public static final int SmartRefreshLayout_srlEnableNestedScrolling = 21;
        public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 22;
        public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 23;
        public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 24;
        public static final int SmartRefreshLayout_srlEnablePureScrollMode = 25;
        public static final int SmartRefreshLayout_srlEnableRefresh = 26;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 27;
        public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 28;
        public static final int SmartRefreshLayout_srlFixedFooterViewId = 29;
        public static final int SmartRefreshLayout_srlFixedHeaderViewId = 30;
        public static final int SmartRefreshLayout_srlFooterHeight = 31;
        public static final int SmartRefreshLayout_srlFooterInsetStart = 32;
        public static final int SmartRefreshLayout_srlFooterMaxDragRate = 33;
        public static final int SmartRefreshLayout_srlFooterTranslationViewId = 34;
        public static final int SmartRefreshLayout_srlFooterTriggerRate = 35;
        public static final int SmartRefreshLayout_srlHeaderHeight = 36;
        public static final int SmartRefreshLayout_srlHeaderInsetStart = 37;
        public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 38;
        public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 39;
        public static final int SmartRefreshLayout_srlHeaderTriggerRate = 40;
        public static final int SmartRefreshLayout_srlPrimaryColor = 41;
        public static final int SmartRefreshLayout_srlReboundDuration = 42;
        public static final int[] SmartRefreshLayout;
        public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 0;
        public static final int TwoLevelHeader_srlEnableTwoLevel = 1;
        public static final int TwoLevelHeader_srlFloorDuration = 2;
        public static final int TwoLevelHeader_srlFloorRage = 3;
        public static final int TwoLevelHeader_srlMaxRage = 4;
        public static final int TwoLevelHeader_srlRefreshRage = 5;
        public static final int[] TwoLevelHeader;
        public static final int WarpLinearLayout_grivate = 0;
        public static final int WarpLinearLayout_horizontal_Space = 1;
        public static final int WarpLinearLayout_isFull = 2;
        public static final int WarpLinearLayout_vertical_Space = 3;
        public static final int[] WarpLinearLayout;

        static {
            BallPulseFooter = new int[]{R.attr.srlAnimatingColor, R.attr.srlClassicsSpinnerStyle, R.attr.srlNormalColor};
            BezierRadarHeader = new int[]{R.attr.srlAccentColor, R.attr.srlEnableHorizontalDrag, R.attr.srlPrimaryColor};
            ClassicsFooter = new int[]{R.attr.srlAccentColor, R.attr.srlClassicsSpinnerStyle, R.attr.srlDrawableArrow, R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight, R.attr.srlDrawableProgress, R.attr.srlDrawableProgressSize, R.attr.srlDrawableSize, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlTextFailed, R.attr.srlTextFinish, R.attr.srlTextLoading, R.attr.srlTextNothing, R.attr.srlTextPulling, R.attr.srlTextRefreshing, R.attr.srlTextRelease, R.attr.srlTextSizeTitle};
            ClassicsHeader = new int[]{R.attr.srlAccentColor, R.attr.srlClassicsSpinnerStyle, R.attr.srlDrawableArrow, R.attr.srlDrawableArrowSize, R.attr.srlDrawableMarginRight, R.attr.srlDrawableProgress, R.attr.srlDrawableProgressSize, R.attr.srlDrawableSize, R.attr.srlEnableLastTime, R.attr.srlFinishDuration, R.attr.srlPrimaryColor, R.attr.srlTextFailed, R.attr.srlTextFinish, R.attr.srlTextLoading, R.attr.srlTextPulling, R.attr.srlTextRefreshing, R.attr.srlTextRelease, R.attr.srlTextSecondary, R.attr.srlTextSizeTime, R.attr.srlTextSizeTitle, R.attr.srlTextTimeMarginTop, R.attr.srlTextUpdate};
            SmartRefreshLayout = new int[]{16842986, 16842987, 2130968898, 2130969010, 2130969140, 2130969217, 2130969222, 2130969226, R.attr.srlAccentColor, R.attr.srlDisableContentWhenLoading, R.attr.srlDisableContentWhenRefresh, R.attr.srlDragRate, R.attr.srlEnableAutoLoadMore, R.attr.srlEnableClipFooterWhenFixedBehind, R.attr.srlEnableClipHeaderWhenFixedBehind, R.attr.srlEnableFooterFollowWhenLoadFinished, R.attr.srlEnableFooterFollowWhenNoMoreData, R.attr.srlEnableFooterTranslationContent, R.attr.srlEnableHeaderTranslationContent, R.attr.srlEnableLoadMore, R.attr.srlEnableLoadMoreWhenContentNotFull, R.attr.srlEnableNestedScrolling, R.attr.srlEnableOverScrollBounce, R.attr.srlEnableOverScrollDrag, R.attr.srlEnablePreviewInEditMode, R.attr.srlEnablePureScrollMode, R.attr.srlEnableRefresh, R.attr.srlEnableScrollContentWhenLoaded, R.attr.srlEnableScrollContentWhenRefreshed, R.attr.srlFixedFooterViewId, R.attr.srlFixedHeaderViewId, R.attr.srlFooterHeight, R.attr.srlFooterInsetStart, R.attr.srlFooterMaxDragRate, R.attr.srlFooterTranslationViewId, R.attr.srlFooterTriggerRate, R.attr.srlHeaderHeight, R.attr.srlHeaderInsetStart, R.attr.srlHeaderMaxDragRate, R.attr.srlHeaderTranslationViewId, R.attr.srlHeaderTriggerRate, R.attr.srlPrimaryColor, R.attr.srlReboundDuration};
            SmartRefreshLayout_Layout = new int[]{R.attr.layout_srlBackgroundColor, R.attr.layout_srlSpinnerStyle};
            TwoLevelHeader = new int[]{R.attr.srlEnablePullToCloseTwoLevel, R.attr.srlEnableTwoLevel, R.attr.srlFloorDuration, R.attr.srlFloorRage, R.attr.srlMaxRage, R.attr.srlRefreshRage};
            WarpLinearLayout = new int[]{R.attr.grivate, R.attr.horizontal_Space, R.attr.isFull, R.attr.vertical_Space};
        }

        private styleable() {
        }
    }

    public static final class xml {
        public static final int mc_provider_paths = 2131951625;
        public static final int network_security_config = 2131951630;

        private xml() {
        }
    }

    public static final class style {
        public static final int WarpLinearLayoutDefault = 2131820993;
        public static final int transparent_dialog = 2131821174;

        private style() {
        }
    }

    public static final class string {
        public static final int load_task_list = 2131755359;
        public static final int srl_component_falsify = 2131755599;
        public static final int srl_content_empty = 2131755600;
        public static final int srl_footer_failed = 2131755601;
        public static final int srl_footer_finish = 2131755602;
        public static final int srl_footer_loading = 2131755603;
        public static final int srl_footer_nothing = 2131755604;
        public static final int srl_footer_pulling = 2131755605;
        public static final int srl_footer_refreshing = 2131755606;
        public static final int srl_footer_release = 2131755607;
        public static final int srl_header_failed = 2131755608;
        public static final int srl_header_finish = 2131755609;
        public static final int srl_header_loading = 2131755610;
        public static final int srl_header_pulling = 2131755611;
        public static final int srl_header_refreshing = 2131755612;
        public static final int srl_header_release = 2131755613;
        public static final int srl_header_secondary = 2131755614;
        public static final int srl_header_update = 2131755615;

        private string() {
        }
    }

    public static final class layout {
        public static final int mc_activity_aso_task_detail = 2131493213;
        public static final int mc_activity_aso_task_list = 2131493214;
        public static final int mc_activity_asocpa_task_list = 2131493215;
        public static final int mc_activity_cpa_task_detail = 2131493216;
        public static final int mc_activity_cpa_task_list = 2131493217;
        public static final int mc_activity_imageviewer = 2131493218;
        public static final int mc_activity_mine_task = 2131493219;
        public static final int mc_activity_sign_task_detail = 2131493220;
        public static final int mc_activity_task_boost_test = 2131493221;
        public static final int mc_activity_webview = 2131493222;
        public static final int mc_cpa_indentity_item_step = 2131493223;
        public static final int mc_cpa_item_step = 2131493224;
        public static final int mc_cpa_picture_item = 2131493225;
        public static final int mc_cpa_screenshot_item = 2131493226;
        public static final int mc_dialog_aso_notice = 2131493227;
        public static final int mc_dialog_cpa_notice = 2131493228;
        public static final int mc_dialog_notice = 2131493229;
        public static final int mc_dialog_waiting = 2131493230;
        public static final int mc_item_choiceness_task = 2131493231;
        public static final int mc_item_comment_step = 2131493232;
        public static final int mc_item_cpa_task = 2131493233;
        public static final int mc_item_mine_task = 2131493234;
        public static final int mc_item_sign_task = 2131493235;
        public static final int mc_item_step = 2131493236;
        public static final int mc_layout_flaoting_window = 2131493237;
        public static final int mc_layout_mine_task_fragment = 2131493238;
        public static final int mc_layout_task_fragment = 2131493239;
        public static final int mc_sign_item_day = 2131493240;

        private layout() {
        }
    }

    public static final class id {
        public static final int fl = 2131296836;
        public static final int FixedBehind = 2131296278;
        public static final int FixedFront = 2131296279;
        public static final int MatchLayout = 2131296291;
        public static final int Scale = 2131296306;
        public static final int Translate = 2131296312;
        public static final int anll_screenshot = 2131296390;
        public static final int aso_screenshot = 2131296410;
        public static final int aso_superior = 2131296411;
        public static final int attention = 2131296413;
        public static final int back_img = 2131296422;
        public static final int btnStart = 2131296498;
        public static final int btn_copy = 2131296519;
        public static final int center = 2131296571;
        public static final int comment_content_title = 2131296673;
        public static final int comment_steps = 2131296674;
        public static final int comment_title = 2131296675;
        public static final int cpa_attention = 2131296699;
        public static final int cpa_download = 2131296700;
        public static final int cpa_realname = 2131296701;
        public static final int curStep = 2131296702;
        public static final int download = 2131296738;
        public static final int et_step = 2131296813;
        public static final int footer = 2131296869;
        public static final int guide_ll_point = 2131296905;
        public static final int guide_vp = 2131296907;
        public static final int header = 2131296910;
        public static final int image = 2131296959;
        public static final int imageCancel = 2131296962;
        public static final int iv_aso_icon = 2131297074;
        public static final int iv_back = 2131297076;
        public static final int iv_banner = 2131297078;
        public static final int iv_cpa_icon = 2131297112;
        public static final int iv_example = 2131297121;
        public static final int iv_example1 = 2131297122;
        public static final int iv_example2 = 2131297123;
        public static final int iv_example3 = 2131297124;
        public static final int iv_expand = 2131297125;
        public static final int iv_flag = 2131297131;
        public static final int iv_forward = 2131297134;
        public static final int iv_icon = 2131297142;
        public static final int iv_left = 2131297147;
        public static final int iv_line = 2131297149;
        public static final int iv_nodata = 2131297165;
        public static final int iv_picture = 2131297168;
        public static final int iv_qr_code = 2131297171;
        public static final int iv_right = 2131297175;
        public static final int iv_screenshot = 2131297180;
        public static final int iv_sign_day = 2131297188;
        public static final int iv_sign_icon = 2131297189;
        public static final int iv_underline = 2131297200;
        public static final int iv_upload1 = 2131297202;
        public static final int iv_upload2 = 2131297203;
        public static final int iv_upload3 = 2131297204;
        public static final int keyword_layout = 2131297214;
        public static final int left = 2131297233;
        public static final int line_bottom = 2131297239;
        public static final int line_top = 2131297240;
        public static final int ll_aso_remain = 2131297248;
        public static final int ll_aso_task = 2131297249;
        public static final int ll_back = 2131297251;
        public static final int ll_cpa_remain = 2131297268;
        public static final int ll_cpa_task = 2131297269;
        public static final int ll_empty = 2131297284;
        public static final int ll_example_screenshot = 2131297287;
        public static final int ll_expand = 2131297289;
        public static final int ll_remain = 2131297318;
        public static final int ll_screenshot = 2131297322;
        public static final int ll_sign_tips = 2131297328;
        public static final int ll_step = 2131297330;
        public static final int ll_submit_screenshot = 2131297331;
        public static final int ll_task_submit = 2131297339;
        public static final int ll_upload_screenshot = 2131297345;
        public static final int lock_time = 2131297369;
        public static final int message_tv = 2131297413;
        public static final int my_task = 2131297430;
        public static final int open_layout = 2131297495;
        public static final int picture_layout = 2131297524;
        public static final int qr_code_layout = 2131297558;
        public static final int realname = 2131297563;
        public static final int recycler = 2131297571;
        public static final int refresh = 2131297575;
        public static final int right = 2131297588;
        public static final int rl_banner = 2131297597;
        public static final int screenshot = 2131297652;
        public static final int step0 = 2131297734;
        public static final int step1 = 2131297735;
        public static final int step2 = 2131297736;
        public static final int step3 = 2131297737;
        public static final int step4 = 2131297738;
        public static final int step5 = 2131297739;
        public static final int step6 = 2131297740;
        public static final int step7 = 2131297741;
        public static final int step8 = 2131297742;
        public static final int step_1 = 2131297743;
        public static final int steps = 2131297744;
        public static final int superior = 2131297749;
        public static final int task_introduce = 2131297777;
        public static final int title_bar = 2131297814;
        public static final int titlebar = 2131297816;
        public static final int tv = 2131298043;
        public static final int tv_aso_channel = 2131298081;
        public static final int tv_aso_price = 2131298082;
        public static final int tv_aso_remain_num = 2131298083;
        public static final int tv_aso_status = 2131298084;
        public static final int tv_aso_title = 2131298085;
        public static final int tv_audit_time = 2131298086;
        public static final int tv_auditing = 2131298087;
        public static final int tv_cancel = 2131298117;
        public static final int tv_cap_sign = 2131298119;
        public static final int tv_channel = 2131298123;
        public static final int tv_comment_step = 2131298138;
        public static final int tv_complete = 2131298142;
        public static final int tv_confirm = 2131298143;
        public static final int tv_copykeyword = 2131298146;
        public static final int tv_cpa_price = 2131298148;
        public static final int tv_cpa_remain_num = 2131298149;
        public static final int tv_cpa_status = 2131298150;
        public static final int tv_cpa_title = 2131298151;
        public static final int tv_current_page = 2131298152;
        public static final int tv_desc = 2131298161;
        public static final int tv_experience_task = 2131298187;
        public static final int tv_fail = 2131298188;
        public static final int tv_nodata = 2131298259;
        public static final int tv_notes = 2131298260;
        public static final int tv_open = 2131298266;
        public static final int tv_package_size = 2131298267;
        public static final int tv_price = 2131298269;
        public static final int tv_remain_num = 2131298280;
        public static final int tv_sign = 2131298300;
        public static final int tv_sign_day = 2131298301;
        public static final int tv_sign_price = 2131298302;
        public static final int tv_sign_step1 = 2131298303;
        public static final int tv_sign_step2 = 2131298304;
        public static final int tv_sign_step3 = 2131298305;
        public static final int tv_sign_sum_price = 2131298306;
        public static final int tv_sign_task = 2131298307;
        public static final int tv_sign_underway = 2131298308;
        public static final int tv_status = 2131298315;
        public static final int tv_step = 2131298316;
        public static final int tv_step_describe = 2131298317;
        public static final int tv_sum_page = 2131298319;
        public static final int tv_superior_task = 2131298320;
        public static final int tv_task_desc = 2131298327;
        public static final int tv_time = 2131298341;
        public static final int tv_time_title = 2131298343;
        public static final int tv_title = 2131298346;
        public static final int view = 2131298445;
        public static final int view_bg = 2131298449;
        public static final int viewPager = 2131298447;
        public static final int webView = 2131298510;

        private id() {
        }
    }

    public static final class drawable {
        public static final int add_upload = 2131230834;
        public static final int back_icon = 2131230848;
        public static final int camera = 2131230991;
        public static final int expand_icon = 2131231099;
        public static final int forward = 2131231130;
        public static final int green_point = 2131231185;
        public static final int imageviewer_left = 2131231240;
        public static final int imageviewer_right = 2131231241;
        public static final int is_selected = 2131231246;
        public static final int no_my_task = 2131231377;
        public static final int no_network = 2131231378;
        public static final int no_selected = 2131231379;
        public static final int no_sign_icon = 2131231380;
        public static final int no_sign_line = 2131231381;
        public static final int no_sign_task = 2131231382;
        public static final int no_task_list = 2131231383;
        public static final int select_mine_task = 2131231484;
        public static final int shape_aso_superior_bg = 2131231489;
        public static final int shape_btn_gray = 2131231494;
        public static final int shape_choiceness_screenshot_bg = 2131231499;
        public static final int shape_cpa_attention_bg = 2131231503;
        public static final int shape_cpa_download_bg = 2131231504;
        public static final int shape_cpa_identity_step = 2131231505;
        public static final int shape_cpa_realname_bg = 2131231506;
        public static final int shape_dialog = 2131231507;
        public static final int shape_dialog_btn_cancel = 2131231509;
        public static final int shape_dialog_btn_confirm = 2131231510;
        public static final int shape_dialog_waiting = 2131231511;
        public static final int shape_floatwindow_bg = 2131231516;
        public static final int shape_mine_task_underline = 2131231524;
        public static final int shape_nodata_btn = 2131231526;
        public static final int shape_task_detail_dotted = 2131231543;
        public static final int signing_icon = 2131231562;
        public static final int signing_line = 2131231563;
        public static final int task_finish = 2131231583;

        private drawable() {
        }
    }

    public static final class color {
        public static final int black = 2131099746;
        public static final int gray = 2131099919;
        public static final int mine_task_selected = 2131099978;
        public static final int mine_task_unselected = 2131099979;
        public static final int themeColor = 2131100167;

        private color() {
        }
    }
}
