package com.talnemex.mvp;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f0400b0;
        public static final int font = 0x7f0400f5;
        public static final int fontProviderAuthority = 0x7f0400f8;
        public static final int fontProviderCerts = 0x7f0400f9;
        public static final int fontProviderFetchStrategy = 0x7f0400fa;
        public static final int fontProviderFetchTimeout = 0x7f0400fb;
        public static final int fontProviderPackage = 0x7f0400fc;
        public static final int fontProviderQuery = 0x7f0400fd;
        public static final int fontStyle = 0x7f0400fe;
        public static final int fontWeight = 0x7f0400ff;
        public static final int keylines = 0x7f040125;
        public static final int layout_anchor = 0x7f040128;
        public static final int layout_anchorGravity = 0x7f040129;
        public static final int layout_behavior = 0x7f04012b;
        public static final int layout_dodgeInsetEdges = 0x7f04015b;
        public static final int layout_insetEdge = 0x7f040166;
        public static final int layout_keyline = 0x7f040167;
        public static final int statusBarBackground = 0x7f0401ff;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }
    public static final class color {
        public static final int notification_action_color_filter = 0x7f060119;
        public static final int notification_icon_bg_color = 0x7f06011a;
        public static final int notification_material_background_media_default_color = 0x7f06011b;
        public static final int primary_text_default_material_dark = 0x7f060132;
        public static final int ripple_material_light = 0x7f060143;
        public static final int secondary_text_default_material_dark = 0x7f060147;
        public static final int secondary_text_default_material_light = 0x7f060148;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f07007b;
        public static final int compat_button_inset_vertical_material = 0x7f07007c;
        public static final int compat_button_padding_horizontal_material = 0x7f07007d;
        public static final int compat_button_padding_vertical_material = 0x7f07007e;
        public static final int compat_control_corner_material = 0x7f07007f;
        public static final int notification_action_icon_size = 0x7f0700f6;
        public static final int notification_action_text_size = 0x7f0700f7;
        public static final int notification_big_circle_margin = 0x7f0700f8;
        public static final int notification_content_margin_start = 0x7f0700f9;
        public static final int notification_large_icon_height = 0x7f0700fa;
        public static final int notification_large_icon_width = 0x7f0700fb;
        public static final int notification_main_column_padding_top = 0x7f0700fc;
        public static final int notification_media_narrow_margin = 0x7f0700fd;
        public static final int notification_right_icon_size = 0x7f0700fe;
        public static final int notification_right_side_padding_top = 0x7f0700ff;
        public static final int notification_small_icon_background_padding = 0x7f070100;
        public static final int notification_small_icon_size_as_large = 0x7f070101;
        public static final int notification_subtext_size = 0x7f070102;
        public static final int notification_top_pad = 0x7f070103;
        public static final int notification_top_pad_large_text = 0x7f070104;
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f080216;
        public static final int notification_bg = 0x7f080217;
        public static final int notification_bg_low = 0x7f080218;
        public static final int notification_bg_low_normal = 0x7f080219;
        public static final int notification_bg_low_pressed = 0x7f08021a;
        public static final int notification_bg_normal = 0x7f08021b;
        public static final int notification_bg_normal_pressed = 0x7f08021c;
        public static final int notification_icon_background = 0x7f08021e;
        public static final int notification_template_icon_bg = 0x7f08021f;
        public static final int notification_template_icon_low_bg = 0x7f080220;
        public static final int notification_tile_bg = 0x7f080221;
        public static final int notify_panel_notification_icon_bg = 0x7f080222;
    }
    public static final class id {
        public static final int action0 = 0x7f090009;
        public static final int action_container = 0x7f090012;
        public static final int action_divider = 0x7f090014;
        public static final int action_image = 0x7f090015;
        public static final int action_text = 0x7f09001c;
        public static final int actions = 0x7f090020;
        public static final int async = 0x7f090046;
        public static final int blocking = 0x7f090063;
        public static final int bottom = 0x7f090066;
        public static final int cancel_action = 0x7f09007f;
        public static final int chronometer = 0x7f0900a0;
        public static final int end = 0x7f0900f4;
        public static final int end_padder = 0x7f0900f6;
        public static final int forever = 0x7f090120;
        public static final int icon = 0x7f090147;
        public static final int icon_group = 0x7f090149;
        public static final int info = 0x7f090154;
        public static final int italic = 0x7f09015c;
        public static final int left = 0x7f090167;
        public static final int line1 = 0x7f09016e;
        public static final int line3 = 0x7f09016f;
        public static final int media_actions = 0x7f09018e;
        public static final int none = 0x7f0901da;
        public static final int normal = 0x7f0901db;
        public static final int notification_background = 0x7f0901dc;
        public static final int notification_main_column = 0x7f0901dd;
        public static final int notification_main_column_container = 0x7f0901de;
        public static final int right = 0x7f090251;
        public static final int right_icon = 0x7f090253;
        public static final int right_side = 0x7f090254;
        public static final int start = 0x7f0902a7;
        public static final int status_bar_latest_event_content = 0x7f0902ad;
        public static final int tag_transition_group = 0x7f0902c9;
        public static final int text = 0x7f0902ca;
        public static final int text2 = 0x7f0902cc;
        public static final int time = 0x7f0902d6;
        public static final int title = 0x7f0902d9;
        public static final int top = 0x7f0902e3;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0a0012;
        public static final int status_bar_notification_info_maxnum = 0x7f0a0036;
    }
    public static final class layout {
        public static final int notification_action = 0x7f0c0101;
        public static final int notification_action_tombstone = 0x7f0c0102;
        public static final int notification_media_action = 0x7f0c0103;
        public static final int notification_media_cancel_action = 0x7f0c0104;
        public static final int notification_template_big_media = 0x7f0c0105;
        public static final int notification_template_big_media_custom = 0x7f0c0106;
        public static final int notification_template_big_media_narrow = 0x7f0c0107;
        public static final int notification_template_big_media_narrow_custom = 0x7f0c0108;
        public static final int notification_template_custom_big = 0x7f0c0109;
        public static final int notification_template_icon_group = 0x7f0c010a;
        public static final int notification_template_lines_media = 0x7f0c010b;
        public static final int notification_template_media = 0x7f0c010c;
        public static final int notification_template_media_custom = 0x7f0c010d;
        public static final int notification_template_part_chronometer = 0x7f0c010e;
        public static final int notification_template_part_time = 0x7f0c010f;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f100357;
    }
    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f110133;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f110134;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f110135;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110136;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f110137;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f110138;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f110139;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f11013a;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f11013b;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f11013c;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f1101f6;
        public static final int Widget_Compat_NotificationActionText = 0x7f1101f7;
        public static final int Widget_Support_CoordinatorLayout = 0x7f110205;
    }
    public static final class styleable {
        public static final int[] CoordinatorLayout = {
                0x7f040125, 0x7f0401ff
        };
        public static final int[] CoordinatorLayout_Layout = {
                0x010100b3, 0x7f040128, 0x7f040129, 0x7f04012b,
                0x7f04015b, 0x7f040166, 0x7f040167
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] FontFamily = {
                0x7f0400f8, 0x7f0400f9, 0x7f0400fa, 0x7f0400fb,
                0x7f0400fc, 0x7f0400fd
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x7f0400f5,
                0x7f0400fe, 0x7f0400ff
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
