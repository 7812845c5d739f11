package com.android.databinding.library;

/**
 * Resource identifiers used by the data binding library.
 */
public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f0300f4, 0x7f0300fd, 0x7f0300fe,
                0x7f0300ff, 0x7f03023f
        };
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_android_font = 0;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_android_fontWeight = 1;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_android_fontStyle = 2;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_android_ttcIndex = 3;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_font = 5;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_fontStyle = 6;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_fontVariationSettings = 7;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_fontWeight = 8;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamilyFont_ttcIndex = 9;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int[] FontFamily = {
                0x7f0300f7, 0x7f0300f8, 0x7f0300f9,
                0x7f0300fa, 0x7f0300fb, 0x7f0300fc
        };
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderAuthority = 0;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderCerts = 1;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderPackage = 4;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class attr {
        private attr() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int font = 0x7f0300f4;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderAuthority = 0x7f0300f7;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderCerts = 0x7f0300f8;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderFetchStrategy = 0x7f0300f9;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderFetchTimeout = 0x7f0300fa;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderPackage = 0x7f0300fb;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontProviderQuery = 0x7f0300fc;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontStyle = 0x7f0300fd;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int fontWeight = 0x7f0300ff;

    }

    public static final class bool {
        private bool() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int abc_action_bar_embed_tabs = 0x7f040000;

    }

    public static final class color {
        private color() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action_color_filter = 0x7f05009e;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_icon_bg_color = 0x7f05009f;

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int ripple_material_light = 0x7f0500b0;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int secondary_text_default_material_light = 0x7f0500b2;

    }

    public static final class dimen {
        private dimen() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int compat_button_inset_horizontal_material = 0x7f06006c;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int compat_button_inset_vertical_material = 0x7f06006d;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int compat_button_padding_horizontal_material = 0x7f06006e;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int compat_button_padding_vertical_material = 0x7f06006f;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int compat_control_corner_material = 0x7f060070;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action_icon_size = 0x7f0600f5;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action_text_size = 0x7f0600f6;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_big_circle_margin = 0x7f0600f7;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_content_margin_start = 0x7f0600f8;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_large_icon_height = 0x7f0600f9;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_large_icon_width = 0x7f0600fa;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_main_column_padding_top = 0x7f0600fb;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_media_narrow_margin = 0x7f0600fc;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_right_icon_size = 0x7f0600fd;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_right_side_padding_top = 0x7f0600fe;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_small_icon_background_padding = 0x7f0600ff;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_small_icon_size_as_large = 0x7f060100;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_subtext_size = 0x7f060101;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_top_pad = 0x7f060102;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_top_pad_large_text = 0x7f060103;

    }

    public static final class drawable {
        private drawable() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action_background = 0x7f0700cc;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg = 0x7f0700cd;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg_low = 0x7f0700ce;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg_low_normal = 0x7f0700cf;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg_low_pressed = 0x7f0700d0;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg_normal = 0x7f0700d1;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_bg_normal_pressed = 0x7f0700d2;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_icon_background = 0x7f0700d3;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_icon_bg = 0x7f0700d4;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_icon_low_bg = 0x7f0700d5;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_tile_bg = 0x7f0700d6;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notify_panel_notification_icon_bg = 0x7f0700d7;

    }

    public static final class id {
        private id() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int action_container = 0x7f08000e;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int action_divider = 0x7f080010;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int action_image = 0x7f080011;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int action_text = 0x7f080017;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int actions = 0x7f080018;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int async = 0x7f080021;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int blocking = 0x7f080028;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int chronometer = 0x7f08003d;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int dataBinding = 0x7f080054;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int forever = 0x7f080074;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int icon = 0x7f08007f;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int icon_group = 0x7f080080;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int info = 0x7f080087;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int italic = 0x7f08008a;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int line1 = 0x7f080092;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int line3 = 0x7f080093;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int normal = 0x7f0800b1;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_background = 0x7f0800b2;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_main_column = 0x7f0800b3;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_main_column_container = 0x7f0800b4;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int right_icon = 0x7f0800c7;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int right_side = 0x7f0800c8;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int text = 0x7f080103;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int text2 = 0x7f080104;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int time = 0x7f080114;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int title = 0x7f080115;


    }

    public static final class integer {
        private integer() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int status_bar_notification_info_maxnum = 0x7f090014;

    }

    public static final class layout {
        private layout() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action = 0x7f0b0057;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_action_tombstone = 0x7f0b0058;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_custom_big = 0x7f0b005e;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_icon_group = 0x7f0b005f;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_part_chronometer = 0x7f0b0062;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int notification_template_part_time = 0x7f0b0063;

    }

    public static final class string {
        private string() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int status_bar_notification_info_overflow = 0x7f0e009b;

    }

    public static final class style {
        private style() {
        }

        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int TextAppearance_Compat_Notification = 0x7f0f0131;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0132;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0134;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0137;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0139;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01e6;
        @SuppressWarnings("checkstyle:javadocvariable")
        public static final int Widget_Compat_NotificationActionText = 0x7f0f01e7;
    }
}
