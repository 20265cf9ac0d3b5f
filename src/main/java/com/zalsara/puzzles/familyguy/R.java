package com.zalsara.puzzles.familyguy;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int popup_hide=0x7f040001;
        public static final int popup_show=0x7f040002;
    }
    public static final class array {
        public static final int facts=0x7f070000;
        public static final int pref_entries_size=0x7f070001;
        public static final int pref_entryvalues_size=0x7f070002;
        public static final int pref_entries_level=0x7f070003;
        public static final int pref_entryvalues_level=0x7f070004;
        public static final int pref_entries_blank=0x7f070005;
        public static final int pref_entryvalues_blank=0x7f070006;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int box_active=0x7f020000;
        public static final int box_warning=0x7f020001;
        public static final int clock_bg=0x7f020002;
        public static final int cover=0x7f020003;
        public static final int dialog_divider_horizontal_light=0x7f020004;
        public static final int green_light_bulb=0x7f020005;
        public static final int grey_fb_button=0x7f020006;
        public static final int grey_fb_button_active=0x7f020007;
        public static final int grey_fb_button_down=0x7f020008;
        public static final int grey_fb_button_inactive=0x7f020009;
        public static final int ic_menu_camera=0x7f02000a;
        public static final int ic_menu_delete=0x7f02000b;
        public static final int ic_menu_disable=0x7f02000c;
        public static final int ic_menu_gallery=0x7f02000d;
        public static final int ic_menu_hints=0x7f02000e;
        public static final int ic_menu_preferences=0x7f02000f;
        public static final int ic_menu_reset=0x7f020010;
        public static final int ic_menu_show_facts=0x7f020011;
        public static final int ic_menu_sound=0x7f020012;
        public static final int ic_menu_timer=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int round_button=0x7f020015;
        public static final int text_color=0x7f020016;
        public static final int default_bg_color=0x7f020017;
        public static final int default_fg_color=0x7f020018;
        public static final int color_white=0x7f020019;
        public static final int color_black=0x7f02001a;
        public static final int color_red=0x7f02001b;
    }
    public static final class id {
        public static final int alertTitle=0x7f09000a;
        public static final int ad_layout=0x7f090015;
        public static final int advertising_banner_view=0x7f090016;
        public static final int complete_view_layout=0x7f090019;
        public static final int complete_view=0x7f09001a;
        public static final int text_label_continue=0x7f09001b;
        public static final int timer_view=0x7f09001c;
        public static final int popup_window=0x7f09001d;
        public static final int button_set_wallpaper=0x7f09001e;
        public static final int button_post_facebook=0x7f09001f;
        public static final int menu_game_random=0x7f090000;
        public static final int menu_game_select=0x7f090001;
        public static final int menu_game_settings=0x7f090002;
        public static final int menu_game_exit=0x7f090003;
        public static final int button_about_close=0x7f090005;
        public static final int wv=0x7f090004;
        public static final int frame_layout_id=0x7f090017;
        public static final int tile_view=0x7f090018;
        public static final int layout=0x7f090012;
        public static final int loginWebView=0x7f090011;
        public static final int topPanel=0x7f090007;
        public static final int title_template=0x7f090008;
        public static final int icon=0x7f090009;
        public static final int titleDivider=0x7f09000b;
        public static final int contentPanel=0x7f09000c;
        public static final int scrollView=0x7f09000d;
        public static final int gridPuzzles=0x7f09000f;
        public static final int gridThumbnail=0x7f090010;
        public static final int puzzle_fact_layout_root=0x7f090006;
        public static final int text_fact=0x7f09000e;
        public static final int previous_score=0x7f090014;
        public static final int text_score=0x7f090013;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int puzzle_about=0x7f030001;
        public static final int puzzle_fact=0x7f030002;
        public static final int puzzle_list=0x7f030003;
        public static final int puzzle_list_item=0x7f030004;
        public static final int puzzle_login_facebook=0x7f030005;
        public static final int puzzle_view=0x7f030006;
    }
    public static final class raw {
        public static final int buzzer=0x7f060000;
        public static final int complete=0x7f060001;
        public static final int highscore=0x7f060002;
        public static final int slide=0x7f060003;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int copyright=0x7f080001;
        public static final int menu_new=0x7f080002;
        public static final int menu_scores=0x7f080003;
        public static final int menu_settings=0x7f080004;
        public static final int new_best_time=0x7f080005;
        public static final int no_internet=0x7f080006;
        public static final int dialog_close=0x7f080007;
        public static final int settings_title=0x7f080008;
        public static final int appearance_settings_title=0x7f080009;
        public static final int menu_restore_defaults=0x7f08000a;
        public static final int about_title=0x7f08000b;
        public static final int facebook_login_title=0x7f08000c;
        public static final int pref_title_show_statusbar=0x7f08000d;
        public static final int pref_summary_show_statusbar=0x7f08000e;
        public static final int pref_title_facebook_login=0x7f08000f;
        public static final int pref_title_facebook_login_summary=0x7f080010;
        public static final int pref_title_facebook_logout=0x7f080011;
        public static final int pref_title_facebook_logout_summary=0x7f080012;
        public static final int pref_title_show_numbers=0x7f080013;
        public static final int pref_summary_show_numbers=0x7f080014;
        public static final int pref_title_show_borders=0x7f080015;
        public static final int pref_summary_show_borders=0x7f080016;
        public static final int pref_title_blank=0x7f080017;
        public static final int pref_summary_blank=0x7f080018;
        public static final int pref_blank_dialog_title=0x7f080019;
        public static final int pref_title_size=0x7f08001a;
        public static final int pref_summary_size=0x7f08001b;
        public static final int pref_size_dialog_title=0x7f08001c;
        public static final int pref_title_number_size=0x7f08001d;
        public static final int pref_summary_number_size=0x7f08001e;
        public static final int pref_number_size_dialog_title=0x7f08001f;
        public static final int pref_title_show_image=0x7f080020;
        public static final int pref_summary_show_image=0x7f080021;
        public static final int pref_title_image_source=0x7f080022;
        public static final int pref_summary_image_source=0x7f080023;
        public static final int pref_image_source_dialog_title=0x7f080024;
        public static final int pref_title_number_color=0x7f080025;
        public static final int pref_summary_number_color=0x7f080026;
        public static final int pref_title_border_color=0x7f080027;
        public static final int pref_summary_border_color=0x7f080028;
        public static final int pref_title_timer_color=0x7f080029;
        public static final int pref_summary_timer_color=0x7f08002a;
        public static final int pref_title_bg_color=0x7f08002b;
        public static final int pref_summary_bg_color=0x7f08002c;
        public static final int pref_title_sound_on=0x7f08002d;
        public static final int pref_summary_sound_on=0x7f08002e;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_secondaryTextColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_refreshInterval
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.zalsara.puzzles.familyguy.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.zalsara.puzzles.familyguy:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.zalsara.puzzles.familyguy.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.zalsara.puzzles.familyguy:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.zalsara.puzzles.familyguy.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.zalsara.puzzles.familyguy:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.zalsara.puzzles.familyguy.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.zalsara.puzzles.familyguy:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.zalsara.puzzles.familyguy.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name com.zalsara.puzzles.familyguy:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
