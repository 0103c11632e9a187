package com.evdavia.picture;

public final class R {

    public static final class anim {
        public static final int head_in = 2130968576;
        public static final int head_out = 2130968577;
    }

    public static final class color {
        public static final int author_text = 2131034139;
        public static final int backColor = 2131034155;
        public static final int black = 2131034115;
        public static final int blue = 2131034121;
        public static final int bright_foreground_light = 2131034131;
        public static final int bright_foreground_light_disabled = 2131034133;
        public static final int bright_foreground_light_inverse = 2131034132;
        public static final int dim_foreground_light = 2131034134;
        public static final int dim_foreground_light_disabled = 2131034135;
        public static final int dim_foreground_light_inverse = 2131034136;
        public static final int dim_foreground_light_inverse_disabled = 2131034137;
        public static final int face_bg = 2131034140;
        public static final int ff40ab54 = 2131034154;
        public static final int fff1f2f3 = 2131034153;
        public static final int frame_button_text_nor = 2131034141;
        public static final int frame_button_text_select = 2131034142;
        public static final int full_transparent = 2131034129;
        public static final int gold = 2131034118;
        public static final int gray = 2131034116;
        public static final int grayslate = 2131034127;
        public static final int graywhite = 2131034126;
        public static final int green = 2131034120;
        public static final int grid_state_focused = 2131034113;
        public static final int grid_state_pressed = 2131034112;
        public static final int half_transparent = 2131034130;
        public static final int head_text = 2131034138;
        public static final int lemonyellow = 2131034125;
        public static final int lightblue = 2131034128;
        public static final int listitem_black = 2131034146;
        public static final int listitem_blue = 2131034148;
        public static final int listitem_gray = 2131034149;
        public static final int listitem_green = 2131034150;
        public static final int listitem_greenyellow = 2131034151;
        public static final int listitem_transparent = 2131034145;
        public static final int listitem_white = 2131034147;
        public static final int listitem_yellow = 2131034152;
        public static final int orange = 2131034124;
        public static final int pink = 2131034123;
        public static final int purple = 2131034122;
        public static final int red = 2131034117;
        public static final int weight_bar_buttondown = 2131034143;
        public static final int weight_bar_buttonup = 2131034144;
        public static final int white = 2131034114;
        public static final int yellow = 2131034119;
    }

    public static final class dimen {
        public static final int details_bottom_height = 2131099653;
        public static final int image_detail_pager_margin = 2131099650;
        public static final int image_item_size = 2131099651;
        public static final int image_item_spacing = 2131099652;
        public static final int image_text_size = 2131099654;
        public static final int image_thumbnail_size = 2131099648;
        public static final int image_thumbnail_spacing = 2131099649;
    }

    public static final class drawable {
        public static final int back_behind_menu = 2130837504;
        public static final int back_button_default_style = 2130837505;
        public static final int blue_cricle = 2130837506;
        public static final int btn_bizhi = 2130837507;
        public static final int btn_puzzle_default = 2130837508;
        public static final int btn_share_default = 2130837509;
        public static final int btn_share_selected = 2130837510;
        public static final int composer_icn_plus = 2130837511;
        public static final int empty_photo = 2130837512;
        public static final int mm_title_back_btn = 2130837514;
        public static final int mm_title_back_focused = 2130837515;
        public static final int mm_title_back_normal = 2130837516;
        public static final int mm_title_back_pressed = 2130837517;
        public static final int photogrid_list_selector = 2130837518;
        public static final int title_bar = 2130837519;
        public static final int widget_bar_bg_n = 2130837520;
        public static final int widget_bar_bg_p = 2130837521;
        public static final int widget_bar_more = 2130837522;
        public static final int widget_bar_more_nor = 2130837523;
        public static final int widget_bar_more_over = 2130837524;
    }

    public static final class id {
        public static final int adViewLayout = 2131361813;
        public static final int btnPuzzle = 2131361799;
        public static final int btnShare = 2131361796;
        public static final int btnWallpaper = 2131361793;
        public static final int foot_id = 2131361792;
        public static final int gallery_second = 2131361805;
        public static final int gool_adview = 2131361803;
        public static final int gridView = 2131361806;
        public static final int imageView = 2131361802;
        public static final int image_item_grid = 2131361807;
        public static final int imageview_details_good = 2131361794;
        public static final int imageview_details_puzzle = 2131361800;
        public static final int imageview_details_share = 2131361797;
        public static final int itemImage = 2131361808;
        public static final int main_head_option = 2131361810;
        public static final int menu_clear = 2131361822;
        public static final int menu_exit = 2131361823;
        public static final int menu_resource = 2131361820;
        public static final int menu_update = 2131361821;
        public static final int nave_bar_root = 2131361809;
        public static final int pager = 2131361804;
        public static final int pop_layout = 2131361817;
        public static final int question_option_report = 2131361819;
        public static final int question_option_share = 2131361818;
        public static final int sec_title = 2131361812;
        public static final int textview_details_good = 2131361795;
        public static final int textview_details_puzzle = 2131361801;
        public static final int textview_details_share = 2131361798;
        public static final int update_progress = 2131361815;
        public static final int update_progress_text = 2131361816;
        public static final int user_info_back = 2131361811;
        public static final int webview = 2131361814;
    }

    public static final class layout {
        public static final int image_detail_foot = 2130903040;
        public static final int image_detail_fragment = 2130903041;
        public static final int image_detail_pager = 2130903042;
        public static final int image_grid_fragment = 2130903043;
        public static final int image_item_grid = 2130903044;
        public static final int main_head = 2130903045;
        public static final int sec_head = 2130903046;
        public static final int sec_webview = 2130903047;
        public static final int update_progress = 2130903048;
        public static final int widget_bar_option_menu = 2130903049;
    }

    public static final class menu {
        public static final int main_menu = 2131296256;
    }

    public static final class string {
        public static final int ad_unit_id = 2131165193;
        public static final int app_description = 2131165185;
        public static final int app_menu_surelogout = 2131165200;
        public static final int app_name = 2131165184;
        public static final int app_run_code_error = 2131165199;
        public static final int btn_bizhi = 2131165210;
        public static final int btn_puzzle_text = 2131165211;
        public static final int btn_score = 2131165212;
        public static final int btn_share_text = 2131165209;
        public static final int cancle = 2131165202;
        public static final int cannot_change = 2131165213;
        public static final int clear_cache_complete_toast = 2131165186;
        public static final int congratulation = 2131165214;
        public static final int http_exception_error = 2131165197;
        public static final int http_status_code_error = 2131165196;
        public static final int imageview_description = 2131165187;
        public static final int io_exception_error = 2131165195;
        public static final int menu_clear = 2131165191;
        public static final int menu_exit = 2131165192;
        public static final int menu_resource = 2131165189;
        public static final int menu_update = 2131165190;
        public static final int msg_fail = 2131165205;
        public static final int msg_loading = 2131165206;
        public static final int msg_resource_fail = 2131165208;
        public static final int msg_resource_succ = 2131165207;
        public static final int msg_success = 2131165204;
        public static final int no_network_connection_toast = 2131165188;
        public static final int socket_exception_error = 2131165198;
        public static final int sure = 2131165201;
        public static final int xml_parser_failed = 2131165194;
    }

    public static final class style {
        public static final int AppTheme = 2131230720;
        public static final int AppTheme_FullScreen = 2131230721;
        public static final int PhotoGridLayout = 2131230722;
        public static final int main_head_image = 2131230723;
        public static final int popupMenu = 2131230724;
        public static final int TranslucentDarkActionBar = 2131230725;
    }
}
