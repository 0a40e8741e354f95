package com.dalvatra.xtzhsq;

public final class R {
    public static final class anim {
        public static final int loading_anim=0x7f040000;
        public static final int sharein=0x7f040001;
        public static final int shareout=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int backgroud_default=0x7f06001d;
        public static final int backgroud_default1=0x7f060027;
        public static final int backgroud_default2=0x7f06002d;
        public static final int backgroud_select=0x7f06001c;
        public static final int backgroud_select1=0x7f060026;
        public static final int backgroud_select2=0x7f06002c;
        public static final int capture_text_cover_bg=0x7f060012;
        public static final int common_white=0x7f060003;
        public static final int contents_text=0x7f060007;
        public static final int divider_color=0x7f060002;
        public static final int encode_view=0x7f060008;
        public static final int express_input=0x7f060019;
        public static final int main_text_select=0x7f060017;
        public static final int main_text_unselect=0x7f060018;
        public static final int possible_result_points=0x7f060009;
        public static final int register=0x7f060005;
        public static final int register1=0x7f060006;
        public static final int result_minor_text=0x7f06000a;
        public static final int result_points=0x7f06000b;
        public static final int result_text=0x7f06000c;
        public static final int result_view=0x7f06000d;
        public static final int seek_bar_bj=0x7f060014;
        public static final int seek_bar_pj=0x7f060016;
        public static final int seek_bar_sb=0x7f060015;
        public static final int seek_bar_text=0x7f060013;
        public static final int software_textColor_selected=0x7f06001a;
        public static final int software_textColor_unselected=0x7f06001b;
        public static final int status_text=0x7f06000e;
        public static final int transparent=0x7f06000f;
        public static final int viewfinder_laser=0x7f060010;
        public static final int viewfinder_mask=0x7f060011;
        public static final int textNotFocused=0x7f060000;
        public static final int textFocused=0x7f060001;
        public static final int textChecked=0x7f060004;
        public static final int textColor_select=0x7f060020;
        public static final int textColor_default1=0x7f060022;
        public static final int textColor_select1=0x7f060023;
        public static final int textColor_default=0x7f060021;
        public static final int stroke_select=0x7f06001f;
        public static final int stroke_default=0x7f06001e;
        public static final int textColor_select2=0x7f060029;
        public static final int textColor_default2=0x7f060028;
        public static final int stroke_select2=0x7f06002a;
        public static final int stroke_default1=0x7f060025;
        public static final int stroke_select1=0x7f060024;
        public static final int stroke_default2=0x7f06002b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back1=0x7f020001;
        public static final int border_bg=0x7f020002;
        public static final int bottom_bg=0x7f020003;
        public static final int checkable_background_1=0x7f020004;
        public static final int checkable_background_secondary=0x7f020005;
        public static final int checkable_background_secondary2=0x7f020006;
        public static final int checkable_default_border=0x7f020007;
        public static final int checkable_default_border1=0x7f020008;
        public static final int checkable_default_border2=0x7f020009;
        public static final int checkable_selected_border=0x7f02000a;
        public static final int checkable_selected_border1=0x7f02000b;
        public static final int checkable_selected_border2=0x7f02000c;
        public static final int convenientservice1=0x7f02000d;
        public static final int convenientservice2=0x7f02000e;
        public static final int corners_bg=0x7f02000f;
        public static final int edittext_normal=0x7f020010;
        public static final int homepage1=0x7f020011;
        public static final int homepage2=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int ic_richpush_actionbar_back=0x7f020014;
        public static final int ic_richpush_actionbar_divider=0x7f020015;
        public static final int interactcommunity1=0x7f020016;
        public static final int interactcommunity2=0x7f020017;
        public static final int jpush_ic_richpush_actionbar_back=0x7f020018;
        public static final int jpush_ic_richpush_actionbar_divider=0x7f020019;
        public static final int jpush_notification_icon=0x7f02001a;
        public static final int jpush_richpush_btn_selector=0x7f02001b;
        public static final int jpush_richpush_progressbar=0x7f02001c;
        public static final int lifecircle1=0x7f02001d;
        public static final int lifecircle2=0x7f02001e;
        public static final int loading=0x7f02001f;
        public static final int mypage1=0x7f020020;
        public static final int mypage2=0x7f020021;
        public static final int richpush_btn_selector=0x7f020022;
        public static final int richpush_progressbar=0x7f020023;
        public static final int scan=0x7f020024;
        public static final int scan_corner_bottom_left=0x7f020025;
        public static final int scan_corner_bottom_right=0x7f020026;
        public static final int scan_corner_top_left=0x7f020027;
        public static final int scan_corner_top_right=0x7f020028;
        public static final int scan_flashlight=0x7f020029;
        public static final int scan_flashlight_normal=0x7f02002a;
        public static final int scan_flashlight_pressed=0x7f02002b;
        public static final int scan_history=0x7f02002c;
        public static final int scan_history_normal=0x7f02002d;
        public static final int scan_history_pressed=0x7f02002e;
        public static final int scan_laser=0x7f02002f;
        public static final int scan_photo=0x7f020030;
        public static final int scan_photo_normal=0x7f020031;
        public static final int scan_photo_pressed=0x7f020032;
        public static final int search=0x7f020033;
        public static final int select_express_input=0x7f020034;
        public static final int selector_convenientservice=0x7f020035;
        public static final int selector_indexpage=0x7f020036;
        public static final int selector_interactcommunity=0x7f020037;
        public static final int selector_lifecircle=0x7f020038;
        public static final int selector_mypage=0x7f020039;
        public static final int stripes=0x7f02003a;
        public static final int tiledstripes=0x7f02003b;
        public static final int top_bg=0x7f02003c;
        public static final int xiantao=0x7f02003d;
    }
    public static final class id {
        public static final int action_settings=0x7f08003b;
        public static final int actionbarLayoutId=0x7f08002d;
        public static final int auto_focus=0x7f080000;
        public static final int back=0x7f080012;
        public static final int btn_cancel=0x7f08003a;
        public static final int btn_pick_photo=0x7f080039;
        public static final int btn_take_photo=0x7f080038;
        public static final int capture_bottom_hint=0x7f08001e;
        public static final int capture_button_cancel=0x7f08001c;
        public static final int capture_button_createcode=0x7f08001d;
        public static final int capture_flashlight=0x7f080019;
        public static final int capture_frame=0x7f080016;
        public static final int capture_preview_view=0x7f080017;
        public static final int capture_scan_photo=0x7f08001b;
        public static final int capture_top_hint=0x7f08001a;
        public static final int capture_viewfinder_view=0x7f080018;
        public static final int decode=0x7f080001;
        public static final int decode_failed=0x7f080002;
        public static final int decode_succeeded=0x7f080003;
        public static final int dialog_view=0x7f080035;
        public static final int editInput=0x7f080014;
        public static final int fullWebView=0x7f080033;
        public static final int imgRichpushBtnBack=0x7f08002f;
        public static final int imgView=0x7f080030;
        public static final int labelSelector=0x7f080015;
        public static final int launch_product_query=0x7f080004;
        public static final int linearLayout=0x7f080011;
        public static final int main_activity=0x7f08000a;
        public static final int main_bottom=0x7f08001f;
        public static final int main_bottom_image_convenientService=0x7f080027;
        public static final int main_bottom_image_index=0x7f080021;
        public static final int main_bottom_image_interactCommunity=0x7f080025;
        public static final int main_bottom_image_lifeCircle=0x7f080023;
        public static final int main_bottom_image_myPage=0x7f080029;
        public static final int main_bottom_layout_convenientService=0x7f080026;
        public static final int main_bottom_layout_index=0x7f080020;
        public static final int main_bottom_layout_interactCommunity=0x7f080024;
        public static final int main_bottom_layout_lifeCircle=0x7f080022;
        public static final int main_bottom_layout_myPage=0x7f080028;
        public static final int main_bottom_panel=0x7f080010;
        public static final int main_webview=0x7f08000f;
        public static final int myWebView=0x7f08002a;
        public static final int popLayoutId=0x7f08002b;
        public static final int pop_layout=0x7f080037;
        public static final int progressdialog_loading_img=0x7f080036;
        public static final int pushPrograssBar=0x7f080032;
        public static final int quit=0x7f080005;
        public static final int restart_preview=0x7f080006;
        public static final int return_scan_result=0x7f080007;
        public static final int rlRichpushTitleBar=0x7f08002e;
        public static final int scan_qr=0x7f08000e;
        public static final int search=0x7f080013;
        public static final int search_book_contents_failed=0x7f080008;
        public static final int search_book_contents_succeeded=0x7f080009;
        public static final int textView=0x7f080034;
        public static final int tvRichpushTitle=0x7f080031;
        public static final int web_back=0x7f08000c;
        public static final int web_title=0x7f08000d;
        public static final int web_title_layout=0x7f08000b;
        public static final int wvPopwin=0x7f08002c;
    }
    public static final class layout {
        public static final int activity_clik=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_select_express=0x7f030002;
        public static final int capture=0x7f030003;
        public static final int fragment_bottom=0x7f030004;
        public static final int fragment_web=0x7f030005;
        public static final int jpush_popwin_layout=0x7f030006;
        public static final int jpush_webview_layout=0x7f030007;
        public static final int labelitem=0x7f030008;
        public static final int progressdialog_loading=0x7f030009;
        public static final int select_pic=0x7f03000a;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int action_settings=0x7f090002;
        public static final int app_name=0x7f090000;
        public static final int bottom_hint=0x7f09000b;
        public static final int button_ok=0x7f09000f;
        public static final int cancel=0x7f09000d;
        public static final int convenientService_url=0x7f090006;
        public static final int create=0x7f090009;
        public static final int hello_world=0x7f090001;
        public static final int index_url=0x7f090003;
        public static final int interactCommunity_url=0x7f090005;
        public static final int lifeCircle_url=0x7f090004;
        public static final int msg_camera_framework_bug=0x7f09000e;
        public static final int title_activity_clik=0x7f090008;
        public static final int top_hint=0x7f09000c;
        public static final int myPage_url=0x7f090007;
        public static final int scan_failed=0x7f09000a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0005;
        public static final int AppTheme=0x7f0a0000;
        public static final int MyDialogStyle=0x7f0a0002;
        public static final int loading_dialog=0x7f0a0003;
        public static final int mImageView=0x7f0a0001;
        public static final int mypopwindow_anim_style=0x7f0a0004;
    }
}
