package br.com.velratia.usertools;

public final class R {
    public static final class array {
        public static final int list_zoom_preference=0x7f050000;
        public static final int values_list_zoom_preference=0x7f050001;
    }
    public static final class attr {
        public static final int maxValue=0x7f010001;
        public static final int minValue=0x7f010000;
    }
    public static final class color {
        public static final int gray_color=0x7f070001;
        public static final int white_color=0x7f070000;
    }
    public static final class drawable {
        public static final int background_twitter=0x7f020000;
        public static final int balloon_overlay_bg_selector=0x7f020001;
        public static final int balloon_overlay_close=0x7f020002;
        public static final int balloon_overlay_focused=0x7f020003;
        public static final int balloon_overlay_unfocused=0x7f020004;
        public static final int barra_logo_m2m=0x7f020005;
        public static final int bg_geral_manha=0x7f020006;
        public static final int bg_geral_noite=0x7f020007;
        public static final int bg_geral_tarde=0x7f020008;
        public static final int bg_manha=0x7f020009;
        public static final int bg_noite=0x7f02000a;
        public static final int bg_tarde=0x7f02000b;
        public static final int bt_position_red=0x7f02000c;
        public static final int control_point_icon_list=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int icon_ajuda=0x7f02000f;
        public static final int icon_ajuda_background=0x7f020010;
        public static final int icon_ajuda_focused=0x7f020011;
        public static final int icon_ajuda_pressed=0x7f020012;
        public static final int icon_atual=0x7f020013;
        public static final int icon_atual_background=0x7f020014;
        public static final int icon_atual_focused=0x7f020015;
        public static final int icon_atual_pressed=0x7f020016;
        public static final int icon_enquete=0x7f020017;
        public static final int icon_favoritos=0x7f020018;
        public static final int icon_favoritos_background=0x7f020019;
        public static final int icon_favoritos_focused=0x7f02001a;
        public static final int icon_favoritos_pressed=0x7f02001b;
        public static final int icon_list=0x7f02001c;
        public static final int icon_secure=0x7f02001d;
        public static final int icon_selecionar=0x7f02001e;
        public static final int icon_selecionar_background=0x7f02001f;
        public static final int icon_selecionar_focused=0x7f020020;
        public static final int icon_selecionar_pressed=0x7f020021;
        public static final int icon_seta=0x7f020022;
        public static final int icon_survey=0x7f020023;
        public static final int icon_survey_background=0x7f020024;
        public static final int icon_survey_button=0x7f020025;
        public static final int icon_survey_focused=0x7f020026;
        public static final int icon_survey_pressed=0x7f020027;
        public static final int icon_twitter=0x7f020028;
        public static final int icone_twitter=0x7f020029;
        public static final int lista=0x7f02002a;
        public static final int logo_m2m=0x7f02002b;
        public static final int menu_grey_twitter_reload=0x7f02002c;
        public static final int menu_grey_twitter_text=0x7f02002d;
        public static final int menu_help=0x7f02002e;
        public static final int menu_point=0x7f02002f;
        public static final int menu_save=0x7f020030;
        public static final int menu_setup=0x7f020031;
        public static final int menu_survey=0x7f020032;
        public static final int menu_tweet=0x7f020033;
        public static final int point=0x7f020034;
        public static final int point_selected=0x7f020035;
        public static final int splash=0x7f020036;
        public static final int splash_land=0x7f020037;
        public static final int text_box_twitting=0x7f020038;
        public static final int twitter_block_text=0x7f020039;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f090001;
        public static final int addressTextView=0x7f09000e;
        public static final int answersContainer=0x7f090011;
        public static final int busServiceName=0x7f090004;
        public static final int button_login=0x7f090013;
        public static final int cancel=0x7f090017;
        public static final int color_background=0x7f09000d;
        public static final int color_list_background=0x7f090000;
        public static final int configuration=0x7f09001a;
        public static final int controlPointName=0x7f090005;
        public static final int current_value=0x7f090006;
        public static final int delete=0x7f09001d;
        public static final int help=0x7f090018;
        public static final int job_text=0x7f09000b;
        public static final int last_build_stat=0x7f09000a;
        public static final int line=0x7f090016;
        public static final int mapview=0x7f090003;
        public static final int max_value=0x7f090009;
        public static final int min_value=0x7f090008;
        public static final int point_select=0x7f09001b;
        public static final int post=0x7f090021;
        public static final int post_text=0x7f09000c;
        public static final int question=0x7f090012;
        public static final int questionTitle=0x7f090010;
        public static final int quit_twitter=0x7f09001f;
        public static final int reload=0x7f090020;
        public static final int save=0x7f090015;
        public static final int seek_bar=0x7f090007;
        public static final int select=0x7f090014;
        public static final int spinner_text_view=0x7f09000f;
        public static final int survey=0x7f09001c;
        public static final int tittle_text=0x7f090002;
        public static final int twitter=0x7f090019;
        public static final int unselect=0x7f09001e;
    }
    public static final class layout {
        public static final int bus_service_list=0x7f030000;
        public static final int bus_service_map=0x7f030001;
        public static final int bus_service_render_row=0x7f030002;
        public static final int configuration=0x7f030003;
        public static final int control_point_render_row=0x7f030004;
        public static final int control_points_list=0x7f030005;
        public static final int control_points_map=0x7f030006;
        public static final int dialog_slider=0x7f030007;
        public static final int image_text_layout=0x7f030008;
        public static final int post_twitter=0x7f030009;
        public static final int search_choice=0x7f03000a;
        public static final int search_tab=0x7f03000b;
        public static final int select_location_map=0x7f03000c;
        public static final int spinner_textview=0x7f03000d;
        public static final int splash_screen=0x7f03000e;
        public static final int survey_answer=0x7f03000f;
        public static final int survey_list=0x7f030010;
        public static final int survey_render_row=0x7f030011;
        public static final int twitter_list=0x7f030012;
        public static final int twitter_oauth=0x7f030013;
    }
    public static final class menu {
        public static final int control_point_context_menu=0x7f080000;
        public static final int main_menu=0x7f080001;
        public static final int map_control_point_context_menu=0x7f080002;
        public static final int map_menu=0x7f080003;
        public static final int map_menu_no_line=0x7f080004;
        public static final int map_saved_control_point_context_menu=0x7f080005;
        public static final int selected_control_point_context_menu=0x7f080006;
        public static final int twitter_menu=0x7f080007;
    }
    public static final class string {
        public static final int ALERT=0x7f06000c;
        public static final int AVAILABLE=0x7f060015;
        public static final int ERROR_CONNECTION=0x7f060004;
        public static final int ERROR_CONNECTION_TWITTER=0x7f060006;
        public static final int ERROR_NETWORK=0x7f060005;
        public static final int HELP=0x7f06000e;
        public static final int NEXT_TO=0x7f06000d;
        public static final int NO=0x7f06002a;
        public static final int NOT_FOUND_MESSAGE=0x7f060003;
        public static final int NOT_FOUND_TITLE=0x7f060002;
        public static final int NO_SELECTED_LINE_MESSAGE=0x7f060009;
        public static final int OUT_OF_SERVICE=0x7f060013;
        public static final int SAVE_DONE=0x7f060007;
        public static final int SAVE_ERROR=0x7f060008;
        public static final int SAVE_LINE_DONE_MESSAGE=0x7f06000a;
        public static final int SAVE_POINT_DONE_MESSAGE=0x7f06000b;
        public static final int SEARCH_MESSAGE=0x7f060000;
        public static final int SENDING_MESSAGE=0x7f060001;
        public static final int TEMPORARILY_UNAVAILABLE=0x7f060014;
        public static final int YES=0x7f060029;
        public static final int actual_localization_button=0x7f060010;
        public static final int actual_tittle=0x7f060031;
        public static final int address=0x7f060039;
        public static final int address_not_found=0x7f060018;
        public static final int address_not_valid=0x7f06001a;
        public static final int app_name=0x7f06000f;
        public static final int arrive=0x7f060045;
        public static final int bus_service_help=0x7f060051;
        public static final int cancel=0x7f060044;
        public static final int configuration_label=0x7f060021;
        public static final int configurations=0x7f06003c;
        public static final int delete=0x7f06002c;
        public static final int delete_sure=0x7f06002b;
        public static final int error=0x7f06001b;
        public static final int error_location=0x7f06001e;
        public static final int error_location_title=0x7f06001d;
        public static final int favorite_button=0x7f060027;
        public static final int favorites_tittle=0x7f060035;
        public static final int first_category=0x7f060022;
        public static final int gps_status_label=0x7f060012;
        public static final int hide_points_not_selected_summary=0x7f060025;
        public static final int hide_points_not_selected_title=0x7f060026;
        public static final int info=0x7f060054;
        public static final int later=0x7f06004c;
        public static final int lines=0x7f060038;
        public static final int location_help=0x7f060048;
        public static final int location_title=0x7f06003e;
        public static final int login_twitter=0x7f06002f;
        public static final int m2m=0x7f060043;
        public static final int map_preferences=0x7f06003b;
        public static final int menu_point_select_label=0x7f060020;
        public static final int not_found=0x7f060017;
        public static final int not_show_again=0x7f06004f;
        public static final int not_valid=0x7f060019;
        public static final int post_label=0x7f060037;
        public static final int processing=0x7f06003d;
        public static final int radius_summary=0x7f060023;
        public static final int radius_title=0x7f060024;
        public static final int rating_info=0x7f06004b;
        public static final int rating_tittle=0x7f06004a;
        public static final int refresh_label=0x7f060036;
        public static final int save_label=0x7f060028;
        public static final int save_line_label=0x7f060050;
        public static final int search=0x7f060016;
        public static final int search_choice_help=0x7f06004d;
        public static final int search_not_possible=0x7f06001c;
        public static final int search_tab_help=0x7f06004e;
        public static final int select_city=0x7f060030;
        public static final int selected_alarme_tittle=0x7f060033;
        public static final int selected_localization_button=0x7f060011;
        public static final int selected_tittle=0x7f060032;
        public static final int summary_search_point_preference=0x7f060042;
        public static final int summary_zoom_list_preference=0x7f060040;
        public static final int survey_help=0x7f060052;
        public static final int survey_label=0x7f06002d;
        public static final int surveys=0x7f06003a;
        public static final int title_search_point_preference=0x7f060041;
        public static final int title_zoom_list_preference=0x7f06003f;
        public static final int twiiter_tag=0x7f060049;
        public static final int twitter_auth=0x7f060046;
        public static final int twitter_help=0x7f060053;
        public static final int twitter_label=0x7f06002e;
        public static final int twitter_quit_label=0x7f060047;
        public static final int unselected_tittle=0x7f060034;
        public static final int vehicleLabel=0x7f06001f;
    }
    public static final class styleable {
        public static final int[] br_com_velratia_NumerBarPreference={
            0x7f010000, 0x7f010001
        };
        public static final int br_com_velratia_NumerBarPreference_maxValue=1;
        public static final int br_com_velratia_NumerBarPreference_minValue=0;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
