package com.syvaza;

public final class R {
    public static final class array {
        public static final int main_menu_help_array=0x7f040005;
        public static final int row_long_click_menu=0x7f040002;
        public static final int row_long_click_menu1=0x7f040003;
        public static final int row_long_click_menu2=0x7f040004;
        public static final int upgrade_type=0x7f040000;
        public static final int upgrade_type_auto=0x7f040001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int full_translucent_background=0x7f050002;
        public static final int listview_divider_line_color=0x7f05000b;
        public static final int main_menu_bar_background=0x7f050008;
        public static final int main_menu_selected_background=0x7f050009;
        public static final int menu_list_driver_color=0x7f05000a;
        public static final int public_item_select_highlight=0x7f050006;
        public static final int public_listView_linearlayout_bk=0x7f050007;
        public static final int public_text_color=0x7f050004;
        public static final int public_text_ff929292=0x7f050005;
        public static final int select_contact_cont=0x7f050003;
        public static final int translucent_background=0x7f050000;
        public static final int translucent_background1=0x7f050001;
    }
    public static final class drawable {
        /**  关于 
         */
        public static final int about=0x7f020000;
        public static final int activity_content_bg=0x7f020001;
        public static final int activity_content_bg1=0x7f020002;
        public static final int activity_menu_bg=0x7f020003;
        public static final int activity_tittle_bg=0x7f020004;
        /**  回呼 
         */
        public static final int activity_tittle_callback=0x7f020005;
        public static final int activity_tittle_create_call=0x7f020006;
        public static final int app_list_corner_bkground=0x7f020007;
        public static final int app_list_corner_round=0x7f020008;
        public static final int app_list_corner_round_bottom=0x7f020009;
        public static final int app_list_corner_round_top=0x7f02000a;
        public static final int app_list_corner_shape=0x7f02000b;
        /**  呼叫 
         */
        public static final int call=0x7f02000c;
        public static final int call_click=0x7f02000d;
        public static final int call_list=0x7f02000e;
        /**  电话记录 
         */
        public static final int calllog=0x7f02000f;
        public static final int calllog_click=0x7f020010;
        public static final int callout1=0x7f020011;
        /**  检查新版本 
         */
        public static final int check_new=0x7f020012;
        public static final int complain=0x7f020013;
        public static final int config_date=0x7f020014;
        /**  联系人 
         */
        public static final int contacts=0x7f020015;
        public static final int dailout=0x7f020016;
        public static final int dailout_bg1=0x7f020017;
        public static final int dailout_bg2=0x7f020018;
        public static final int dividerline=0x7f020019;
        /**  费用中心 
         */
        public static final int fee_center=0x7f02001a;
        /**  群组 
         */
        public static final int group=0x7f02001b;
        /**  操作帮助 
         */
        public static final int help=0x7f02001c;
        /**  隐藏键盘 
         */
        public static final int hide_keyboard=0x7f02001d;
        public static final int hide_keyboard1=0x7f02001e;
        public static final int ic_add=0x7f02001f;
        public static final int ic_contact_picture=0x7f020020;
        public static final int ic_delete=0x7f020021;
        public static final int ic_jien=0x7f020022;
        public static final int icon=0x7f020023;
        /**  拨号键盘 
         */
        public static final int keyboard1=0x7f020024;
        public static final int keyboard10=0x7f020025;
        public static final int keyboard11=0x7f020026;
        public static final int keyboard12=0x7f020027;
        public static final int keyboard2=0x7f020028;
        public static final int keyboard3=0x7f020029;
        public static final int keyboard4=0x7f02002a;
        public static final int keyboard5=0x7f02002b;
        public static final int keyboard6=0x7f02002c;
        public static final int keyboard7=0x7f02002d;
        public static final int keyboard8=0x7f02002e;
        public static final int keyboard9=0x7f02002f;
        public static final int keyboard_back=0x7f020030;
        public static final int keyboard_back1=0x7f020031;
        public static final int main_add=0x7f020032;
        public static final int main_add1=0x7f020033;
        public static final int main_delete=0x7f020034;
        public static final int main_delete1=0x7f020035;
        /**  主菜单背景 
         */
        public static final int main_menu_bg=0x7f020036;
        public static final int main_menu_bg_click=0x7f020037;
        public static final int main_menu_titlebar_bg=0x7f020038;
        public static final int main_menu_titlebar_selected_bg=0x7f020039;
        public static final int menu_list_right_picture=0x7f02003a;
        public static final int menu_list_right_picture_new=0x7f02003b;
        public static final int moce_group=0x7f02003c;
        /**  费用查询 
         */
        public static final int money_query=0x7f02003d;
        public static final int open_business=0x7f02003e;
        public static final int picture_unknown=0x7f02003f;
        /**  费用查询 
         */
        public static final int query_fee=0x7f020040;
        /**  查询设置 
         */
        public static final int query_setting=0x7f020041;
        /**  充值 
         */
        public static final int recharge=0x7f020042;
        /**  推荐 
         */
        public static final int recommend=0x7f020043;
        public static final int recommend1=0x7f020044;
        public static final int recommend1_click=0x7f020045;
        /**  设置 
         */
        public static final int setting=0x7f020046;
        /**  显示键盘 
         */
        public static final int show_keyboard=0x7f020047;
        public static final int show_keyboard1=0x7f020048;
        /**  显示菜单 
         */
        public static final int show_menu=0x7f020049;
        public static final int show_menu1=0x7f02004a;
        public static final int show_menu_new=0x7f02004b;
        public static final int show_menu_new1=0x7f02004c;
        public static final int start_bg=0x7f02004d;
        public static final int store=0x7f02004e;
        public static final int store_click=0x7f02004f;
        /**  系统消息 
         */
        public static final int system_message=0x7f020050;
        public static final int system_message1=0x7f020051;
        /**  系统通知 
         */
        public static final int system_notice=0x7f020052;
        public static final int textview_bg=0x7f020053;
        public static final int user_money=0x7f020054;
        /**  注册 
         */
        public static final int user_reg=0x7f020055;
        /**  写短信 
         */
        public static final int write_sms=0x7f020056;
    }
    public static final class id {
        public static final int KeyboardItemImage=0x7f080006;
        public static final int MainItemImage=0x7f080004;
        public static final int View_CallContact_call_contact_count=0x7f080040;
        public static final int View_CallContact_call_create_time=0x7f080041;
        public static final int View_CallContact_call_duration=0x7f080042;
        public static final int View_CallContact_contct_list=0x7f080043;
        /**  电话列表 
         */
        public static final int View_Call_list_call_list=0x7f080044;
        public static final int View_addcontacot_to_list_but=0x7f08006b;
        public static final int View_addcontacot_to_list_layout=0x7f08006a;
        /**  取消 
         */
        public static final int View_call_cancel_btn=0x7f080086;
        /**  立即回拨 
         */
        public static final int View_call_immediately_btn=0x7f080084;
        /**  预约回拨 
         */
        public static final int View_call_preengage_btn=0x7f080085;
        /** 是否发送短信通知 
         */
        public static final int View_call_preengage_ckb_sendMsg=0x7f08004a;
        /** 短信内容 
         */
        public static final int View_call_preengage_shotMsg=0x7f08004b;
        /**  时间选择 
         */
        public static final int View_call_preengage_timepicker=0x7f080049;
        public static final int View_call_sure_layout=0x7f080083;
        public static final int View_contact_add_close=0x7f080057;
        public static final int View_contact_add_layout=0x7f080054;
        public static final int View_contact_add_ok=0x7f080056;
        public static final int View_contact_add_sure=0x7f08006f;
        public static final int View_contact_add_text=0x7f080055;
        public static final int View_contact_contact_count=0x7f080052;
        public static final int View_contact_contct_list=0x7f080053;
        public static final int View_contact_seach_close=0x7f08005a;
        public static final int View_contact_seach_layout=0x7f080020;
        public static final int View_contact_seach_text=0x7f080058;
        public static final int View_contact_search_ok=0x7f080059;
        public static final int View_contact_sure_add_but=0x7f08006e;
        public static final int View_contact_sure_add_contact_phone=0x7f08006d;
        public static final int View_contact_sure_contct_list=0x7f08006c;
        /**  组列表 
         */
        public static final int View_group_list_group_list=0x7f080068;
        public static final int View_recommend_add_close=0x7f080061;
        public static final int View_recommend_add_layout=0x7f08005e;
        public static final int View_recommend_add_ok=0x7f080060;
        public static final int View_recommend_add_text=0x7f08005f;
        public static final int View_recommend_contact_count=0x7f08005c;
        public static final int View_recommend_contct_list=0x7f08005d;
        public static final int View_recommend_net_address=0x7f08005b;
        public static final int View_recommend_seach_close=0x7f080065;
        public static final int View_recommend_seach_layout=0x7f080062;
        public static final int View_recommend_seach_text=0x7f080063;
        public static final int View_recommend_search_ok=0x7f080064;
        public static final int View_send_sms_content=0x7f080070;
        public static final int View_setting_info_desc=0x7f080078;
        public static final int View_setting_info_save=0x7f080075;
        public static final int View_setting_info_show_alert=0x7f08007d;
        public static final int View_setting_info_show_success=0x7f08007c;
        public static final int View_setting_info_type=0x7f080079;
        public static final int View_setting_info_type_nontelecom=0x7f08007b;
        public static final int View_setting_info_type_telecom=0x7f08007a;
        /**  标题栏 
         */
        public static final int activity_title=0x7f080001;
        /** callback Btn
         */
        public static final int activity_title_callback=0x7f080000;
        /**  create call Btn 
         */
        public static final int activity_title_create_call=0x7f080002;
        /**  推荐按钮 
         */
        public static final int activity_title_recommend=0x7f080003;
        public static final int balance_lable=0x7f080047;
        public static final int balance_value=0x7f080048;
        public static final int button_remainder_know=0x7f080051;
        public static final int button_remainder_next=0x7f080050;
        public static final int calling_name=0x7f08003d;
        public static final int calling_number=0x7f08003e;
        public static final int calling_pic=0x7f08003c;
        public static final int calling_timer=0x7f08003f;
        public static final int checkbox_is_remainder=0x7f08004f;
        /** dialog
         */
        public static final int control_customize_dialog_button_cancel=0x7f080016;
        public static final int control_customize_dialog_button_ok=0x7f080014;
        public static final int control_customize_dialog_button_reply=0x7f080015;
        public static final int control_customize_dialog_imgage=0x7f080010;
        public static final int control_customize_dialog_title=0x7f080011;
        public static final int control_customize_dialog_view_button=0x7f080013;
        public static final int control_customize_dialog_view_switch=0x7f080012;
        public static final int control_customize_dialog_view_top=0x7f08000f;
        public static final int control_imycheckbox_buttom_layout=0x7f08000e;
        public static final int control_listview_item_layout=0x7f080007;
        public static final int control_mycheckbox_ChoiceModeView=0x7f08000b;
        public static final int control_mycheckbox_buttom_ico=0x7f08000c;
        public static final int control_mycheckbox_buttom_text=0x7f08000d;
        public static final int control_mycheckbox_image=0x7f080008;
        public static final int control_mycheckbox_top_layout=0x7f08000a;
        public static final int control_mycheckbox_top_text=0x7f080009;
        public static final int create_model_netwrok=0x7f080073;
        public static final int create_model_sms=0x7f080074;
        public static final int current_charges_lable=0x7f080045;
        public static final int current_charges_value=0x7f080046;
        public static final int ivImage=0x7f080087;
        /** number key
         */
        public static final int keyboard1=0x7f080024;
        public static final int keyboard10=0x7f08002d;
        public static final int keyboard11=0x7f08002e;
        public static final int keyboard12=0x7f08002f;
        public static final int keyboard2=0x7f080025;
        public static final int keyboard3=0x7f080026;
        public static final int keyboard4=0x7f080027;
        public static final int keyboard5=0x7f080028;
        public static final int keyboard6=0x7f080029;
        public static final int keyboard7=0x7f08002a;
        public static final int keyboard8=0x7f08002b;
        public static final int keyboard9=0x7f08002c;
        public static final int ll_bt_data_config1=0x7f08001a;
        public static final int ll_bt_data_config2=0x7f08001b;
        public static final int ll_bt_data_config3=0x7f08001c;
        public static final int ll_bt_data_config4=0x7f08001d;
        public static final int main_contact_add=0x7f080021;
        public static final int main_contact_back=0x7f080023;
        public static final int main_contact_contct_list=0x7f08001e;
        public static final int main_contact_dailout=0x7f080031;
        public static final int main_contact_keyboard_gone=0x7f080032;
        public static final int main_contact_menu=0x7f080030;
        public static final int main_contact_seach_text=0x7f080022;
        public static final int main_head_bg_layout=0x7f080019;
        public static final int main_item_but_view=0x7f080018;
        /**  搜索键盘布局 
         */
        public static final int main_seach_keyboard_layout=0x7f08001f;
        public static final int mainframe_item_adv_list=0x7f080039;
        public static final int menu_list=0x7f080036;
        public static final int menu_list2=0x7f080037;
        public static final int menu_list3=0x7f080038;
        public static final int menu_list_item_arrow=0x7f080033;
        public static final int menu_list_item_icon=0x7f080034;
        public static final int menu_list_item_text=0x7f080035;
        public static final int query_model_character=0x7f080081;
        public static final int query_model_number=0x7f080082;
        public static final int setting_item_but_view=0x7f08007e;
        public static final int show_help=0x7f080069;
        public static final int text_control_toast=0x7f080017;
        public static final int text_month_call_time=0x7f08004d;
        public static final int text_month_called_time=0x7f08004c;
        public static final int text_remainder_time=0x7f08004e;
        public static final int toast=0x7f08003b;
        public static final int tvContent=0x7f080088;
        public static final int tvItemContent=0x7f08003a;
        /**  创建界面的标题 
         */
        public static final int view_create_call_new_title=0x7f080066;
        /**  创建界面的具体信息 
         */
        public static final int view_create_call_new_body=0x7f080067;
        public static final int view_keyboard_item=0x7f080005;
        public static final int view_setting_info_create_model_l1=0x7f080071;
        public static final int view_setting_info_create_model_l2=0x7f080072;
        public static final int view_setting_info_phone_verify=0x7f080077;
        public static final int view_setting_info_phone_verify_lab=0x7f080076;
        public static final int view_setting_info_query_model_l1=0x7f08007f;
        public static final int view_setting_info_query_model_l2=0x7f080080;
    }
    public static final class layout {
        public static final int activity_title=0x7f030000;
        public static final int control_gridview_item=0x7f030001;
        public static final int control_gridview_item1=0x7f030002;
        public static final int control_gridview_item2=0x7f030003;
        public static final int control_image_title_list_one=0x7f030004;
        public static final int control_image_title_list_two=0x7f030005;
        /**  对话框 
         */
        public static final int control_my_dialogs=0x7f030006;
        public static final int control_toast=0x7f030007;
        public static final int first_page_title=0x7f030008;
        public static final int main=0x7f030009;
        public static final int main_tab_setting_list_item=0x7f03000a;
        public static final int mainframe=0x7f03000b;
        public static final int moreitemsview=0x7f03000c;
        public static final int view_answer=0x7f03000d;
        public static final int view_call_contact=0x7f03000e;
        public static final int view_call_list=0x7f03000f;
        public static final int view_call_log_list=0x7f030010;
        public static final int view_call_preengage_page=0x7f030011;
        public static final int view_call_time_set=0x7f030012;
        public static final int view_call_timer_remainder=0x7f030013;
        /**  正在通话 
         */
        public static final int view_calling=0x7f030014;
        public static final int view_contact=0x7f030015;
        public static final int view_contact_for_recommend=0x7f030016;
        public static final int view_create_call_new=0x7f030017;
        /**  创建群组 
         */
        public static final int view_create_group_new=0x7f030018;
        public static final int view_group_contact=0x7f030019;
        /**  群组列表 
         */
        public static final int view_group_list=0x7f03001a;
        /**  移动联系人到群中 
         */
        public static final int view_move_contact_to_group=0x7f03001b;
        /**  操作帮助 
         */
        public static final int view_operate_help=0x7f03001c;
        public static final int view_recommend_sure_contact=0x7f03001d;
        public static final int view_select_contact=0x7f03001e;
        /**  发送短信界面 
         */
        public static final int view_send_sms=0x7f03001f;
        /**  创建方式设置界面 
         */
        public static final int view_setting_create_type=0x7f030020;
        /**  设置信息界面 
         */
        public static final int view_setting_info=0x7f030021;
        public static final int view_setting_list=0x7f030022;
        /**  查询方式设置界面 
         */
        public static final int view_setting_query_type=0x7f030023;
        public static final int view_sure_contact=0x7f030024;
        /**  系统消息 
         */
        public static final int view_system_message=0x7f030025;
    }
    public static final class string {
        public static final int View_CallContact_ContactCount=0x7f060040;
        public static final int View_CallContact_Duration=0x7f060042;
        public static final int View_CallContact_Time=0x7f060041;
        public static final int View_CallContact_body=0x7f06003f;
        public static final int View_CallContact_title=0x7f06003e;
        public static final int View_GroupContact_title=0x7f06004b;
        public static final int View_segging_info_create_help=0x7f06005d;
        /**  创建方式 
         */
        public static final int View_segging_info_create_model=0x7f06005c;
        /**  网络方式 
         */
        public static final int View_segging_info_create_model_network=0x7f06005e;
        /**  短信方式 
         */
        public static final int View_segging_info_create_model_sms=0x7f06005f;
        public static final int View_segging_info_query_help=0x7f060064;
        /**  查询方式 
         */
        public static final int View_segging_info_query_model=0x7f060063;
        /**  网络方式 
         */
        public static final int View_segging_info_query_model_network=0x7f060065;
        /**  短信方式 
         */
        public static final int View_segging_info_query_model_sms=0x7f060066;
        public static final int View_setting_info_confirm=0x7f060047;
        public static final int View_setting_info_confirm2=0x7f060048;
        public static final int View_setting_info_give_phoneCharges_content=0x7f06004a;
        public static final int View_setting_info_give_phoneCharges_prompt=0x7f060049;
        public static final int View_setting_info_phone=0x7f060046;
        public static final int View_setting_info_phone_verify=0x7f060045;
        public static final int View_setting_info_type_nontelecom_string=0x7f060044;
        public static final int View_setting_info_type_telecom_string=0x7f060043;
        public static final int activity_base_alert=0x7f06000d;
        public static final int activity_base_error=0x7f06000e;
        public static final int activity_base_load=0x7f06000a;
        public static final int activity_base_loading=0x7f06000b;
        public static final int activity_base_please_wait=0x7f06000f;
        public static final int add_temp_contact=0x7f060095;
        public static final int advertisement_quert_msg=0x7f06011b;
        public static final int advertisement_quert_title=0x7f06011a;
        public static final int app_base_start=0x7f060129;
        public static final int app_cust_yuan=0x7f060135;
        public static final int app_name=0x7f060001;
        public static final int call_logs_call_number=0x7f0600bf;
        public static final int call_logs_create_group_succ_1=0x7f0600bb;
        public static final int call_logs_create_group_succ_2=0x7f0600bc;
        public static final int call_logs_delete_log=0x7f0600c1;
        public static final int call_logs_delete_log_alert=0x7f0600c2;
        public static final int call_logs_detail_title=0x7f0600b9;
        public static final int call_logs_please_select=0x7f0600c0;
        public static final int call_logs_please_select_contact=0x7f0600ba;
        public static final int call_logs_start_time=0x7f0600be;
        public static final int call_logs_title=0x7f0600bd;
        public static final int call_time_remainder=0x7f060132;
        public static final int call_time_remainder_know=0x7f060134;
        public static final int call_time_remainder_next=0x7f060133;
        public static final int call_time_remainder_title=0x7f060131;
        public static final int call_time_remind_set=0x7f06012b;
        public static final int calllog=0x7f060007;
        public static final int can_not_connect_internet=0x7f060106;
        public static final int cardNo_url=0x7f06003d;
        public static final int contact=0x7f060008;
        public static final int contact_empty_reload_contact=0x7f060060;
        public static final int contact_exist_and_selected=0x7f0600c3;
        public static final int contact_loading_msg=0x7f0600c5;
        public static final int contact_loading_title=0x7f0600c4;
        public static final int create_PreengageCall_msg_to_contact=0x7f0600b6;
        public static final int create_PreengageCall_title=0x7f0600b5;
        public static final int create_call_PreengageCall_time_1=0x7f0600ab;
        public static final int create_call_PreengageCall_time_2=0x7f0600ac;
        public static final int create_call_PreengageCall_time_error=0x7f0600aa;
        public static final int create_call_by_net_error=0x7f0600ad;
        public static final int create_call_contact_anonymity=0x7f0600b1;
        public static final int create_call_contacts_overflow_1=0x7f0600a6;
        public static final int create_call_contacts_overflow_2=0x7f0600a7;
        public static final int create_call_contacts_overflow_3=0x7f0600a8;
        public static final int create_call_contacts_overflow_4=0x7f0600a9;
        public static final int create_call_input_number_exist=0x7f0600b0;
        public static final int create_call_input_phone_number=0x7f0600b3;
        public static final int create_call_no_check_phone=0x7f0600af;
        public static final int create_call_no_regester=0x7f0600ae;
        public static final int create_call_phone_number_invalid=0x7f0600b2;
        public static final int create_group_add_contact_title=0x7f0600b4;
        public static final int create_sms_error=0x7f060089;
        public static final int create_sure_title=0x7f0600a2;
        public static final int dail=0x7f060006;
        public static final int datetime_month_name=0x7f060121;
        public static final int datetime_some_days_agone=0x7f060125;
        public static final int datetime_some_hours_agone=0x7f060126;
        public static final int datetime_some_minutes_agone=0x7f060127;
        public static final int datetime_some_seconds_agone=0x7f060128;
        public static final int datetime_string_format=0x7f060120;
        public static final int datetime_the_day_before_yesterday=0x7f060124;
        public static final int datetime_today=0x7f060122;
        public static final int datetime_yesterday=0x7f060123;
        /**  取消 
         */
        public static final int dialog_cancel=0x7f060090;
        /**  确认 
         */
        public static final int dialog_ok=0x7f06008f;
        public static final int dialog_tautology=0x7f060091;
        public static final int down_load_nont_update=0x7f06009a;
        public static final int down_load_nont_update_sd=0x7f06009b;
        public static final int down_load_title=0x7f060097;
        public static final int down_load_title_body1=0x7f060098;
        public static final int down_load_title_error=0x7f060099;
        public static final int error_View_Setting_Info_Save_area_code=0x7f060071;
        public static final int error_View_Setting_Info_Save_empty=0x7f06006f;
        public static final int error_View_Setting_Info_verify_empty=0x7f060070;
        public static final int error_View_allContact_select_empty=0x7f06006d;
        public static final int error_View_allContact_select_empty_group=0x7f06006e;
        public static final int error_View_create_call_createerror=0x7f060073;
        public static final int error_View_create_call_title_emtp=0x7f060072;
        public static final int error_View_create_group_error=0x7f060075;
        public static final int error_View_create_group_error1=0x7f060076;
        public static final int error_View_create_group_title_emtp=0x7f060074;
        public static final int error_View_recommend_select_empty=0x7f060084;
        public static final int error_View_update_group_error=0x7f060077;
        public static final int favorite=0x7f060009;
        public static final int fee_query_charge_balance=0x7f0600fe;
        public static final int fee_query_charge_totle=0x7f0600fd;
        public static final int fee_query_end_date=0x7f0600fc;
        public static final int fee_query_enterprise_1=0x7f0600f0;
        public static final int fee_query_enterprise_2=0x7f0600f1;
        public static final int fee_query_msg=0x7f0600f9;
        public static final int fee_query_personal=0x7f0600ef;
        public static final int fee_query_select_month=0x7f0600fa;
        public static final int fee_query_start_date=0x7f0600fb;
        public static final int fee_query_title=0x7f0600f8;
        public static final int fee_query_yuan_1=0x7f0600ec;
        public static final int fee_query_yuan_2=0x7f0600ed;
        public static final int fee_query_yuan_3=0x7f0600ee;
        public static final int group_contact_delete_contact=0x7f0600ce;
        public static final int group_contact_delete_contact_msg=0x7f0600cd;
        public static final int group_contact_delete_contact_succ=0x7f0600cf;
        public static final int group_contact_delete_contact_title=0x7f0600cc;
        public static final int group_contact_info=0x7f0600ca;
        public static final int group_contact_select_contact=0x7f0600cb;
        public static final int group_contact_title=0x7f0600c9;
        public static final int is_remainder=0x7f060130;
        public static final int main_menu_call=0x7f060024;
        public static final int main_menu_call_logs=0x7f06001d;
        public static final int main_menu_calllogs=0x7f060025;
        public static final int main_menu_create_multicall=0x7f06001b;
        public static final int main_menu_ease=0x7f060028;
        public static final int main_menu_ease_1=0x7f06002a;
        public static final int main_menu_ease_2=0x7f06002b;
        public static final int main_menu_ease_3=0x7f06002c;
        public static final int main_menu_ease_4=0x7f06002d;
        public static final int main_menu_ease_5=0x7f06002e;
        public static final int main_menu_exit_confirm=0x7f060022;
        public static final int main_menu_exit_confirmation=0x7f060023;
        public static final int main_menu_help=0x7f060029;
        public static final int main_menu_help_1=0x7f06002f;
        public static final int main_menu_help_2=0x7f060030;
        public static final int main_menu_help_21=0x7f060034;
        public static final int main_menu_help_22=0x7f060035;
        public static final int main_menu_help_3=0x7f060031;
        public static final int main_menu_help_4=0x7f060032;
        public static final int main_menu_help_5=0x7f060033;
        public static final int main_menu_my_groups=0x7f06001c;
        public static final int main_menu_nf_alert=0x7f060017;
        public static final int main_menu_orther_functions=0x7f06001e;
        public static final int main_menu_recommend=0x7f060026;
        public static final int main_menu_recomment=0x7f06001f;
        public static final int main_menu_recomment_by_sms=0x7f06001a;
        public static final int main_menu_regester_alert=0x7f060020;
        public static final int main_menu_simcard_changed=0x7f060021;
        public static final int main_menu_store=0x7f060027;
        public static final int main_menu_submit_by_net=0x7f060019;
        public static final int main_menu_submit_by_sms=0x7f060018;
        public static final int main_menu_title=0x7f060016;
        public static final int menu_View_Create_CALL=0x7f060069;
        public static final int menu_View_Create_CALL_confirm_body=0x7f06006b;
        public static final int menu_View_Create_CALL_confirm_title=0x7f06006a;
        public static final int menu_View_Create_group_lab=0x7f06006c;
        public static final int menu_View_Groups_Create_group=0x7f060067;
        /**  保存设置信息 
         */
        public static final int menu_View_Setting_Info_Save=0x7f060061;
        /**  重置设置信息 
         */
        public static final int menu_View_Setting_Info_reset=0x7f060062;
        public static final int menu_View_allContact_AddContact_Gourp=0x7f06005a;
        public static final int menu_View_allContact_DeleteContact_Gourp=0x7f06005b;
        public static final int menu_View_allContact_create_call=0x7f060059;
        public static final int menu_View_allContact_select_all_false=0x7f060058;
        public static final int menu_View_allContact_select_all_true=0x7f060057;
        public static final int menu_View_contact_diao_add_contact=0x7f060068;
        public static final int menu_activity_Close=0x7f060054;
        public static final int menu_activity_append_contact=0x7f060052;
        public static final int menu_activity_callback=0x7f060053;
        public static final int menu_activity_cancel=0x7f060055;
        /**  搜索 
         */
        public static final int menu_activity_seach=0x7f060051;
        public static final int menu_activity_sure=0x7f060056;
        public static final int menu_content_createcall=0x7f06004d;
        public static final int menu_content_delete=0x7f06004e;
        public static final int menu_groupname_addContact=0x7f060050;
        public static final int menu_groupname_update=0x7f06004f;
        public static final int menu_view_recommend=0x7f06004c;
        public static final int month_call_time=0x7f06012e;
        public static final int month_called_time=0x7f06012d;
        public static final int month_remainder_time=0x7f06012f;
        public static final int more=0x7f060002;
        public static final int my_groups_add_contact_succ=0x7f0600d2;
        public static final int my_groups_delete_msg=0x7f0600d4;
        public static final int my_groups_delete_title=0x7f0600d3;
        public static final int my_groups_mod_succ=0x7f0600d0;
        public static final int my_groups_please_select_group=0x7f0600d1;
        public static final int my_groups_select_mod_group=0x7f0600d5;
        public static final int net_recomment_address=0x7f060080;
        public static final int net_recomment_alert=0x7f06007f;
        public static final int opeate_help=0x7f060004;
        /**  操作帮助 
         */
        public static final int opeate_help_title=0x7f060003;
        public static final int orther_functions_create_type=0x7f0600d9;
        public static final int orther_functions_fee_query=0x7f0600d8;
        public static final int orther_functions_mod_fail=0x7f0600de;
        public static final int orther_functions_mod_succ=0x7f0600dd;
        public static final int orther_functions_query_type=0x7f0600da;
        public static final int orther_functions_regester=0x7f0600db;
        public static final int orther_functions_upgrade=0x7f0600dc;
        public static final int please_Preengage_start=0x7f0600c8;
        public static final int please_immediately_start=0x7f0600c7;
        public static final int please_input_cardNo=0x7f06003b;
        public static final int please_input_end_time=0x7f0600f3;
        public static final int please_input_sms_content=0x7f06003c;
        public static final int please_input_start_time=0x7f0600f2;
        public static final int please_input_time_check_1=0x7f0600f4;
        public static final int please_input_time_check_2=0x7f0600f5;
        public static final int please_input_time_check_3=0x7f0600f6;
        public static final int please_input_time_check_4=0x7f0600f7;
        public static final int please_select_contact=0x7f0600c6;
        public static final int proess_public_contact_upload_body1=0x7f06007b;
        public static final int proess_public_contact_upload_body2=0x7f06007c;
        public static final int proess_public_contact_upload_body2_group=0x7f06007d;
        public static final int proess_public_contact_upload_title=0x7f060078;
        public static final int proess_public_contact_upload_title_group=0x7f060079;
        public static final int proess_public_group_upload_title=0x7f06007a;
        public static final int qing_dan_zong_shu=0x7f060100;
        public static final int qing_xuan_ze_yue_fen=0x7f06000c;
        public static final int query_date_type_current_string=0x7f0600a3;
        public static final int query_date_type_pre_string=0x7f0600a4;
        public static final int query_date_type_prepre_string=0x7f0600a5;
        public static final int recharge_after_register=0x7f06003a;
        public static final int recharge_title=0x7f060039;
        public static final int recommend_add=0x7f060105;
        public static final int recommend_body2=0x7f060083;
        public static final int recommend_input_phone_number=0x7f0600b8;
        public static final int recommend_input_temp_number=0x7f060104;
        public static final int recommend_message_to_contact=0x7f060086;
        public static final int recommend_phone_number_invalid=0x7f0600b7;
        public static final int recommend_please_select_contact=0x7f060101;
        public static final int recommend_send_msg_to_contact=0x7f06012a;
        public static final int recommend_sms_error=0x7f060085;
        public static final int recommend_sure_title=0x7f060081;
        public static final int recommend_title=0x7f060082;
        public static final int recommend_you_selected_1=0x7f060102;
        public static final int recommend_you_selected_2=0x7f060103;
        public static final int recomment_alert=0x7f06007e;
        public static final int reg_sms_error=0x7f060088;
        public static final int reg_sms_success=0x7f06008d;
        public static final int regester_check_number_sending=0x7f0600e8;
        public static final int regester_check_phone_number=0x7f0600e6;
        public static final int regester_description=0x7f0600ea;
        /**  您已经注册 
         */
        public static final int regester_has_already=0x7f0600eb;
        public static final int regester_my_phone_number_sending=0x7f0600e7;
        public static final int regester_once_agin=0x7f0600df;
        public static final int regester_once_agin_1=0x7f0600e1;
        public static final int regester_once_agin_2=0x7f0600e2;
        public static final int regester_once_agin_3=0x7f0600e3;
        public static final int regester_once_agin_confirm=0x7f0600e5;
        public static final int regester_send_checkid=0x7f0600e0;
        public static final int regester_send_my_phone_number=0x7f0600e4;
        /**  注册成功 
         */
        public static final int regester_succ=0x7f0600e9;
        public static final int row_long_click_menu_1=0x7f060010;
        public static final int row_long_click_menu_2=0x7f060011;
        public static final int row_long_click_menu_3=0x7f060012;
        public static final int row_long_click_menu_4=0x7f060013;
        public static final int row_long_click_menu_stroe_1=0x7f060014;
        public static final int row_long_click_menu_stroe_2=0x7f060015;
        public static final int searchHint=0x7f060094;
        public static final int searchHintC=0x7f060093;
        public static final int searchLabel=0x7f060092;
        public static final int select_contact_query_hint=0x7f0600d7;
        public static final int select_contact_title=0x7f0600d6;
        public static final int send_sms_title=0x7f060038;
        public static final int service_smsphone=0x7f060037;
        public static final int service_telephone=0x7f060036;
        public static final int set_upgrade_type=0x7f06009c;
        public static final int settion_text=0x7f060005;
        public static final int success_public_call_list_create=0x7f06008b;
        public static final int success_public_info=0x7f06008a;
        public static final int success_public_register=0x7f06008c;
        public static final int test1=0x7f060000;
        public static final int timer_unit=0x7f06012c;
        public static final int tong_hua_shi_chang=0x7f0600ff;
        public static final int update_sms_error=0x7f060087;
        public static final int update_sms_success=0x7f06008e;
        public static final int upgrade_msg=0x7f06011d;
        public static final int upgrade_new_version_describ=0x7f06011f;
        public static final int upgrade_new_version_found=0x7f06011e;
        public static final int upgrade_title=0x7f06011c;
        public static final int upgrade_type_auto=0x7f06009d;
        public static final int upgrade_type_auto_1=0x7f06009f;
        public static final int upgrade_type_auto_2=0x7f0600a0;
        public static final int upgrade_type_auto_3=0x7f0600a1;
        public static final int upgrade_type_man=0x7f06009e;
        public static final int webservice_request_err_1=0x7f060107;
        public static final int webservice_request_err_1000=0x7f06010c;
        public static final int webservice_request_err_1001=0x7f06010d;
        public static final int webservice_request_err_1141=0x7f06010e;
        public static final int webservice_request_err_1143=0x7f06010f;
        public static final int webservice_request_err_1145=0x7f060110;
        public static final int webservice_request_err_2=0x7f060108;
        public static final int webservice_request_err_2001=0x7f060111;
        public static final int webservice_request_err_2002=0x7f060112;
        public static final int webservice_request_err_3=0x7f060109;
        public static final int webservice_request_err_4=0x7f06010a;
        public static final int webservice_request_err_5=0x7f06010b;
        public static final int webservice_request_err_9001=0x7f060113;
        public static final int webservice_request_err_9002=0x7f060114;
        public static final int webservice_request_err_9003=0x7f060115;
        public static final int webservice_request_err_9008=0x7f060116;
        public static final int webservice_request_err_9009=0x7f060117;
        public static final int webservice_request_err_9998=0x7f060119;
        public static final int webservice_request_err_9999=0x7f060118;
        public static final int webservice_request_fail=0x7f060096;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f070007;
        public static final int CustomWindowTitleBackground1=0x7f070009;
        public static final int android_cust_bg=0x7f070008;
        public static final int android_cust_bg1=0x7f07000a;
        public static final int android_cust_bg2=0x7f07000b;
        public static final int edit_text_signline_style=0x7f070000;
        public static final int edit_text_style=0x7f070002;
        public static final int linearlayout_style=0x7f070003;
        public static final int linearlayout_style3=0x7f070001;
        public static final int linearlayout_style_diaode=0x7f070004;
        public static final int setting_label=0x7f070006;
        public static final int test_style_diaode=0x7f070005;
    }
}
