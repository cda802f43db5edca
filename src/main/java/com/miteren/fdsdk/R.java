package com.miteren.fdsdk;

public final class R {
    private R() {}

    public static final class color {
        public static final int alert_blue=0x7f060022;
        public static final int black=0x7f060029;
        public static final int blue=0x7f06002a;
        public static final int home_texture=0x7f060070;
        public static final int separator_color=0x7f0600b7;
        public static final int splash_blue=0x7f0600ba;
        public static final int white=0x7f0600c8;

        private color() {}
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070052;
        public static final int activity_vertical_margin=0x7f070053;
        public static final int brushSize=0x7f07005d;
        public static final int brushSize_100=0x7f07005e;
        public static final int color_dialog_height=0x7f070077;
        public static final int color_dialog_width=0x7f070078;
        public static final int eraserSize10=0x7f0700c6;
        public static final int eraserSize20=0x7f0700c7;
        public static final int eraserSize30=0x7f0700c8;
        public static final int eraserSize50=0x7f0700c9;
        public static final int grid_image_view=0x7f0700e5;
        public static final int markerSize=0x7f070103;
        public static final int more_color_text_size=0x7f070104;
        public static final int penSize=0x7f070151;
        public static final int pencilSize=0x7f070152;
        public static final int spacing_extra_extra_large=0x7f07015a;
        public static final int spacing_extra_large=0x7f07015b;
        public static final int spacing_extra_small=0x7f07015c;
        public static final int spacing_large=0x7f07015d;
        public static final int spacing_normal=0x7f07015e;
        public static final int spacing_small=0x7f07015f;

        private dimen() {}
    }
    public static final class drawable {
        public static final int acrylic_brushe1=0x7f08005d;
        public static final int border_green=0x7f08006f;
        public static final int brush=0x7f080070;
        public static final int brush2=0x7f080071;
        public static final int ic_launcher=0x7f0800c5;
        public static final int icon=0x7f0800cc;
        public static final int load=0x7f0800d9;
        public static final int pattern1=0x7f0800ff;
        public static final int pattern2=0x7f080100;
        public static final int pattern3=0x7f080101;
        public static final int pattern4=0x7f080102;
        public static final int pattern5=0x7f080103;
        public static final int pattern6=0x7f080104;
        public static final int pattern7=0x7f080105;
        public static final int pattern8=0x7f080106;
        public static final int pattern_x=0x7f080107;
        public static final int sdk_add_btn=0x7f080131;
        public static final int sdk_bodymackover_btn=0x7f080134;
        public static final int sdk_brush_size1=0x7f080135;
        public static final int sdk_brush_size10=0x7f080136;
        public static final int sdk_brush_size100=0x7f080137;
        public static final int sdk_brush_size2=0x7f080138;
        public static final int sdk_brush_size20=0x7f080139;
        public static final int sdk_brush_size3=0x7f08013a;
        public static final int sdk_brush_size30=0x7f08013b;
        public static final int sdk_brush_size5=0x7f08013c;
        public static final int sdk_brush_size50=0x7f08013d;
        public static final int sdk_brush_size60=0x7f08013e;
        public static final int sdk_brush_size70=0x7f08013f;
        public static final int sdk_brush_size80=0x7f080140;
        public static final int sdk_camera_btn=0x7f080141;
        public static final int sdk_cancel_btn=0x7f080142;
        public static final int sdk_circle_btn=0x7f080143;
        public static final int sdk_circle_fill_btn=0x7f080144;
        public static final int sdk_clip_art_btn=0x7f080145;
        public static final int sdk_color_btn=0x7f080146;
        public static final int sdk_color_palate_btn=0x7f080147;
        public static final int sdk_delete_btn=0x7f080149;
        public static final int sdk_eraser_btn=0x7f08014b;
        public static final int sdk_fill_btn=0x7f08014d;
        public static final int sdk_gallery_btn=0x7f08014f;
        public static final int sdk_hide_menu_btn=0x7f080151;
        public static final int sdk_line_btn=0x7f080152;
        public static final int sdk_line_size_btn=0x7f080153;
        public static final int sdk_mail_btn=0x7f080154;
        public static final int sdk_more_apps_btn=0x7f080156;
        public static final int sdk_more_appsl_btn=0x7f080157;
        public static final int sdk_new_btn=0x7f080158;
        public static final int sdk_ok_btn=0x7f080159;
        public static final int sdk_oval_btn=0x7f08015a;
        public static final int sdk_oval_fill_btn=0x7f08015b;
        public static final int sdk_pencil_btn=0x7f08015d;
        public static final int sdk_picture_btn=0x7f08015e;
        public static final int sdk_polyline_btn=0x7f080160;
        public static final int sdk_rect_btn=0x7f080161;
        public static final int sdk_rect_fill_btn=0x7f080162;
        public static final int sdk_redo_btn=0x7f080163;
        public static final int sdk_remove_ads_btn=0x7f080164;
        public static final int sdk_roundrect_btn=0x7f080165;
        public static final int sdk_roundrect_fill_btn=0x7f080166;
        public static final int sdk_save_btn=0x7f080167;
        public static final int sdk_share_btn=0x7f080169;
        public static final int sdk_show_menu_btn=0x7f08016b;
        public static final int sdk_square_btn=0x7f08016d;
        public static final int sdk_square_fill_btn=0x7f08016e;
        public static final int sdk_sticket_btn=0x7f08016f;
        public static final int sdk_text_btn=0x7f080171;
        public static final int sdk_tool_btn=0x7f080172;
        public static final int sdk_undo_btn=0x7f080173;

        private drawable() {}
    }
    public static final class id {
        public static final int action_settings=0x7f0a0023;
        public static final int button1=0x7f0a0089;
        public static final int button2=0x7f0a008a;
        public static final int ca_tutortutor_aboutView=0x7f0a008d;
        public static final int drawView=0x7f0a00d8;
        public static final int gridView1=0x7f0a010b;
        public static final int imageView=0x7f0a012f;
        public static final int menu_settings=0x7f0a0178;
        public static final int moreColor=0x7f0a017d;
        public static final int popup=0x7f0a01b6;
        public static final int sdk_brush_size_btn1=0x7f0a01e4;
        public static final int sdk_brush_size_btn10=0x7f0a01e5;
        public static final int sdk_brush_size_btn100=0x7f0a01e6;
        public static final int sdk_brush_size_btn2=0x7f0a01e7;
        public static final int sdk_brush_size_btn20=0x7f0a01e8;
        public static final int sdk_brush_size_btn3=0x7f0a01e9;
        public static final int sdk_brush_size_btn30=0x7f0a01ea;
        public static final int sdk_brush_size_btn5=0x7f0a01eb;
        public static final int sdk_brush_size_btn50=0x7f0a01ec;
        public static final int sdk_brush_size_btn80=0x7f0a01ed;
        public static final int sdk_btnCircle=0x7f0a01ee;
        public static final int sdk_btnCircleFill=0x7f0a01ef;
        public static final int sdk_btnEraser=0x7f0a01f0;
        public static final int sdk_btnLine=0x7f0a01f1;
        public static final int sdk_btnOval=0x7f0a01f2;
        public static final int sdk_btnOvalFill=0x7f0a01f3;
        public static final int sdk_btnPen=0x7f0a01f4;
        public static final int sdk_btnPolyLine=0x7f0a01f5;
        public static final int sdk_btnRect=0x7f0a01f6;
        public static final int sdk_btnRectFill=0x7f0a01f7;
        public static final int sdk_btnRoundRect=0x7f0a01f8;
        public static final int sdk_btnRoundRectFill=0x7f0a01f9;
        public static final int sdk_btnSquare=0x7f0a01fa;
        public static final int sdk_btnSquareFill=0x7f0a01fb;
        public static final int sdk_color_btn1=0x7f0a01fc;
        public static final int sdk_color_btn10=0x7f0a01fd;
        public static final int sdk_color_btn11=0x7f0a01fe;
        public static final int sdk_color_btn12=0x7f0a01ff;
        public static final int sdk_color_btn2=0x7f0a0200;
        public static final int sdk_color_btn3=0x7f0a0201;
        public static final int sdk_color_btn4=0x7f0a0202;
        public static final int sdk_color_btn5=0x7f0a0203;
        public static final int sdk_color_btn6=0x7f0a0204;
        public static final int sdk_color_btn7=0x7f0a0205;
        public static final int sdk_color_btn8=0x7f0a0206;
        public static final int sdk_color_btn9=0x7f0a0207;
        public static final int sdk_color_picker_dialog_view=0x7f0a0208;
        public static final int sdk_edit_text=0x7f0a0209;
        public static final int sdk_get_brush_size_dialog_view=0x7f0a020a;
        public static final int sdk_get_formated_text_dialog_color_btn1=0x7f0a020b;
        public static final int sdk_get_formated_text_dialog_color_btn10=0x7f0a020c;
        public static final int sdk_get_formated_text_dialog_color_btn11=0x7f0a020d;
        public static final int sdk_get_formated_text_dialog_color_btn12=0x7f0a020e;
        public static final int sdk_get_formated_text_dialog_color_btn2=0x7f0a020f;
        public static final int sdk_get_formated_text_dialog_color_btn3=0x7f0a0210;
        public static final int sdk_get_formated_text_dialog_color_btn4=0x7f0a0211;
        public static final int sdk_get_formated_text_dialog_color_btn5=0x7f0a0212;
        public static final int sdk_get_formated_text_dialog_color_btn6=0x7f0a0213;
        public static final int sdk_get_formated_text_dialog_color_btn7=0x7f0a0214;
        public static final int sdk_get_formated_text_dialog_color_btn8=0x7f0a0215;
        public static final int sdk_get_formated_text_dialog_color_btn9=0x7f0a0216;
        public static final int sdk_get_formated_text_dialog_edit_text=0x7f0a0217;
        public static final int sdk_get_formated_text_dialog_font_size=0x7f0a0218;
        public static final int sdk_get_formated_text_dialog_font_type=0x7f0a0219;
        public static final int sdk_get_formated_text_dialog_view=0x7f0a021a;
        public static final int textMoreColor=0x7f0a0266;

        private id() {}
    }
    public static final class layout {
        public static final int activity_brush=0x7f0d001e;
        public static final int activity_image_grid=0x7f0d0050;
        public static final int activity_main=0x7f0d0052;
        public static final int grid_item=0x7f0d006f;
        public static final int sdk_color_palette_view=0x7f0d00cd;
        public static final int sdk_color_picker_dialog1=0x7f0d00ce;
        public static final int sdk_get_brush_size_dialog=0x7f0d00cf;
        public static final int sdk_get_formated_text_dialog=0x7f0d00d0;
        public static final int sdk_get_text_dialog=0x7f0d00d1;
        public static final int sdk_set_draw_mode_dialog=0x7f0d00d2;

        private layout() {}
    }
    public static final class menu {
        public static final int activity_image_grid=0x7f0e0000;
        public static final int activity_main=0x7f0e0001;
        public static final int brush=0x7f0e0002;

        private menu() {}
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f0f0000;

        private mipmap() {}
    }
    public static final class string {
        public static final int action_settings=0x7f11002b;
        public static final int app_name=0x7f110037;
        public static final int hello_world=0x7f1100a4;
        public static final int menu_settings=0x7f1100c7;
        public static final int more_color=0x7f1100d1;
        public static final int title_activity_brush=0x7f11013a;
        public static final int title_activity_image_grid=0x7f110140;
        public static final int update_already=0x7f110157;
        public static final int update_mand_required=0x7f110158;
        public static final int update_not_required=0x7f110159;
        public static final int update_optional=0x7f11015a;
        public static final int update_required=0x7f11015c;
        public static final int whiteboard=0x7f11016d;

        private string() {}
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f120006;
        public static final int AppFDSDKTheme=0x7f120008;
        public static final int BrushSizeButton=0x7f1200c8;
        public static final int DrawModeButton=0x7f1200cc;

        private style() {}
    }
}
