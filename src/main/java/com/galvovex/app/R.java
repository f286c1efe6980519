package com.galvovex.app;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_in=0x7f010014;
        public static final int fade_out=0x7f010015;
        public static final int slide_in_left=0x7f010018;
        public static final int slide_out_left=0x7f010019;

        private anim() {}
    }
    public static final class color {
        public static final int TaskDetailTitle=0x7f050000;
        public static final int action_required_item_state=0x7f05001b;
        public static final int black=0x7f050024;
        public static final int blue=0x7f050025;
        public static final int button_text=0x7f050031;
        public static final int calendar_day_bg_color=0x7f050032;
        public static final int calendar_week_bg_color=0x7f050033;
        public static final int calendar_week_font_color=0x7f050034;
        public static final int common_reminder=0x7f05003e;
        public static final int date=0x7f050040;
        public static final int default_background=0x7f050042;
        public static final int default_item_text_color=0x7f050046;
        public static final int edit_background=0x7f05005e;
        public static final int edittext_hint=0x7f05005f;
        public static final int edittext_text=0x7f050060;
        public static final int gold=0x7f050064;
        public static final int gray=0x7f050065;
        public static final int home_page_background=0x7f05006a;
        public static final int home_page_title_background=0x7f05006b;
        public static final int home_page_title_text=0x7f05006c;
        public static final int is_holiday_bg_color=0x7f05006e;
        public static final int is_present_month_font_color=0x7f05006f;
        public static final int is_today_bg_color=0x7f050070;
        public static final int line=0x7f050072;
        public static final int list_item_background=0x7f050074;
        public static final int list_item_background_selected=0x7f050075;
        public static final int list_item_info=0x7f050077;
        public static final int list_item_title=0x7f050078;
        public static final int login_app_name=0x7f050079;
        public static final int login_label=0x7f05007a;
        public static final int login_titile_background=0x7f05007b;
        public static final int main_background=0x7f05007c;
        public static final int main_menu_background=0x7f05007d;
        public static final int main_menu_text_selected=0x7f05007e;
        public static final int meeting_char_color=0x7f05008b;
        public static final int meeting_title_color=0x7f05008c;
        public static final int navigation_item_background=0x7f05008f;
        public static final int navigation_titile_background=0x7f050090;
        public static final int navigation_titile_text=0x7f050091;
        public static final int not_present_month_font_color=0x7f050092;
        public static final int page_background=0x7f050098;
        public static final int page_box_background=0x7f050099;
        public static final int page_box_button_color=0x7f05009a;
        public static final int red=0x7f0500a4;
        public static final int special_reminder=0x7f0500ae;
        public static final int text=0x7f0500b7;
        public static final int textview_text=0x7f0500c2;
        public static final int title_background=0x7f0500c3;
        public static final int title_bar_background=0x7f0500c4;
        public static final int title_bar_text_color=0x7f0500c5;
        public static final int transparent=0x7f0500c8;
        public static final int view_text=0x7f0500cd;
        public static final int white=0x7f0500d1;

        private color() {}
    }
    public static final class dimen {
        public static final int size_100px=0x7f0600a3;
        public static final int size_110px=0x7f0600a5;
        public static final int size_120px=0x7f0600a6;
        public static final int size_130px=0x7f0600a7;
        public static final int size_138px=0x7f0600a8;
        public static final int size_150px=0x7f0600a9;
        public static final int size_15px=0x7f0600aa;
        public static final int size_160px=0x7f0600ab;
        public static final int size_175px=0x7f0600ac;
        public static final int size_180px=0x7f0600ad;
        public static final int size_200px=0x7f0600b0;
        public static final int size_30px=0x7f0600b2;
        public static final int size_32px=0x7f0600b3;
        public static final int size_40px=0x7f0600b5;
        public static final int size_60px=0x7f0600b6;
        public static final int size_90px=0x7f0600b7;
        public static final int textsize_28=0x7f0600ba;
        public static final int textsize_34=0x7f0600bc;
        public static final int textsize_36=0x7f0600bd;
        public static final int textsize_38=0x7f0600be;
        public static final int textsize_42=0x7f0600bf;
        public static final int textsize_48=0x7f0600c0;
        public static final int textsize_50=0x7f0600c1;
        public static final int textsize_52=0x7f0600c2;
        public static final int textsize_60=0x7f0600c3;

        private dimen() {}
    }
    public static final class drawable {
        public static final int about=0x7f070053;
        public static final int app_logo=0x7f07005c;
        public static final int checkbox_person_select1=0x7f070074;
        public static final int checkbox_person_unselect=0x7f070075;
        public static final int common_btn_back_default=0x7f070079;
        public static final int common_btn_back_selector=0x7f07007a;
        public static final int common_btn_default_pressed=0x7f07007b;
        public static final int common_btn_default_selector=0x7f07007c;
        public static final int common_btn_menu_normal=0x7f07007d;
        public static final int common_checkbox_normal=0x7f07007e;
        public static final int common_checkbox_pressed=0x7f07007f;
        public static final int common_checkbox_selector=0x7f070080;
        public static final int common_spacer_line=0x7f070082;
        public static final int ic_launcher=0x7f0700a9;
        public static final int ic_launcher_144x144=0x7f0700aa;
        public static final int ic_launcher_48x48=0x7f0700ab;
        public static final int ic_launcher_72x72=0x7f0700ac;
        public static final int ic_launcher_96x96=0x7f0700ad;
        public static final int icon_favorites=0x7f0700b0;
        public static final int icon_route=0x7f0700b1;
        public static final int icon_setting=0x7f0700b2;
        public static final int icon_theme=0x7f0700b3;
        public static final int login_btn_default=0x7f0700bc;
        public static final int login_btn_pressed=0x7f0700bd;
        public static final int login_btn_selector=0x7f0700be;
        public static final int login_btn_submit_default=0x7f0700bf;
        public static final int login_btn_submit_pressed=0x7f0700c0;
        public static final int login_btn_submit_selector=0x7f0700c1;
        public static final int main_bg=0x7f0700c2;
        public static final int main_menu_item_selected=0x7f0700c3;
        public static final int navigation_btn_menu_default=0x7f0700cf;
        public static final int navigation_btn_menu_selector=0x7f0700d0;
        public static final int text_selector=0x7f070117;
        public static final int text_unselector=0x7f070118;
        public static final int title_shadow=0x7f07011a;
        public static final int toast_view_bg=0x7f07011b;
        public static final int toast_view_bg_new=0x7f07011c;

        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=0x7f080017;
        public static final int app_name=0x7f08001f;
        public static final int btn_back=0x7f080035;
        public static final int btn_navigation=0x7f080039;
        public static final int btn_setting=0x7f08003c;
        public static final int btn_submit=0x7f080040;
        public static final int checkBox1=0x7f080048;
        public static final int container=0x7f080053;
        public static final int exit=0x7f080093;
        public static final int function_list=0x7f0800ad;
        public static final int icon=0x7f0800b8;
        public static final int imageView1=0x7f0800bf;
        public static final int imageView2=0x7f0800c0;
        public static final int info=0x7f0800c2;
        public static final int infoall=0x7f0800c3;
        public static final int label_operation_name=0x7f0800e1;
        public static final int list_item=0x7f0800f2;
        public static final int ll_temp=0x7f080112;
        public static final int ll_toast_layout_root;
        public static final int ll_user_passwd=0x7f080117;
        public static final int login=0x7f08011b;
        public static final int logo=0x7f08011d;
        public static final int logout=0x7f08011e;
        public static final int name=0x7f08013d;
        public static final int navigation=0x7f08013e;
        public static final int organization_list=0x7f08014a;
        public static final int organzation=0x7f08014b;
        public static final int password=0x7f080150;
        public static final int progressBar=0x7f080154;
        public static final int progressbar=0x7f080158;
        public static final int save_name_pwd=0x7f080171;
        public static final int settings=0x7f080186;
        public static final int textView1=0x7f0801ae;
        public static final int textView2=0x7f0801af;
        public static final int textView3=0x7f0801b0;
        public static final int textView4=0x7f0801b1;
        public static final int textView5=0x7f0801b2;
        public static final int textView6=0x7f0801b3;
        public static final int textView7=0x7f0801b4;
        public static final int theme_fragmentlayout=0x7f0801b6;
        public static final int tv_message;
        public static final int username=0x7f080232;

        static {
            ll_toast_layout_root=0x7f080114;
            tv_message=0x7f0801ea;
        }

        private id() {}
    }
    public static final class layout {
        public static final int app_activity_login=0x7f0a0020;
        public static final int app_activity_main=0x7f0a0021;
        public static final int app_activity_navigation=0x7f0a0022;
        public static final int app_activity_navigation_list_item=0x7f0a0023;
        public static final int app_activity_organization=0x7f0a0024;
        public static final int app_activity_organization_info=0x7f0a0025;
        public static final int app_activity_settings=0x7f0a0026;
        public static final int app_activity_splash=0x7f0a0027;
        public static final int app_fragment_organization_list=0x7f0a0028;
        public static final int app_fragment_organization_list_item=0x7f0a0029;
        public static final int app_toast_view;

        static {
            app_toast_view=0x7f0a002a;
        }

        private layout() {}
    }
    public static final class menu {
        public static final int main=0x7f0b0000;

        private menu() {}
    }
    public static final class string {
        public static final int action_settings=0x7f0d0021;
        public static final int app_name=0x7f0d0022;
        public static final int hello_world=0x7f0d0056;
        public static final int network_error_generic=0x7f0d0073;
        public static final int network_error_network=0x7f0d0074;
        public static final int network_error_server=0x7f0d0075;
        public static final int network_error_timeout=0x7f0d0076;
        public static final int title_ask_for_leave_approval=0x7f0d008b;
        public static final int title_button_add=0x7f0d008c;
        public static final int title_button_cancel=0x7f0d008d;
        public static final int title_button_del=0x7f0d008e;
        public static final int title_button_edit=0x7f0d0090;
        public static final int title_button_next_step=0x7f0d0091;
        public static final int title_button_ok=0x7f0d0092;
        public static final int title_button_pre_step=0x7f0d0093;
        public static final int title_button_return=0x7f0d0094;
        public static final int title_button_submit=0x7f0d0095;
        public static final int title_checkbox_dingding=0x7f0d0096;
        public static final int title_checkbox_sms=0x7f0d0097;
        public static final int title_detail_insert_opinion=0x7f0d0099;
        public static final int title_detail_shyj=0x7f0d009b;

        private string() {}
    }
    public static final class style {
        public static final int AnimLeft=0x7f0e0002;
        public static final int AppBaseTheme=0x7f0e0007;
        public static final int AppTheme=0x7f0e0008;
        public static final int StyleActivityMenu=0x7f0e00ce;
        public static final int common_checkbox=0x7f0e019a;

        private style() {}
    }
}
