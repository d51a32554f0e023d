package com.ixbevia.saintlocator;

 public final class R {
    private R() {}
    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492867;
        public static int ic_launcher_foreground = 2131492866;
        public static int ic_launcher_background = 2131492865;
        private mipmap() {}
    }
    public static final class drawable {
        public static int ic_launcher_background = 2131165298;
        private drawable() {}
    }
    public static final class style {
        public static int Theme_SaintLocator = 2131624205;
        private style() {}
    }

    public static final class string {
        public static int app_name = 2131558438;
        public static int nav_home = 2131558571;
        public static int nav_map = 2131558572;
        public static int nav_events = 2131558570;
        public static int nav_profile = 2131558573;
        public static int search_placeholder = 2131558602;
        public static int search_placeholder_events = 2131558603;
        public static int all_filter = 2131558433;
        public static int display_name = 2131558481;
        public static int language_title = 2131558508;
        public static int save_settings = 2131558600;
        public static int settings_title = 2131558607;
        public static int create_account = 2131558473;
        public static int need_account_sign_up = 2131558575;
        public static int sign_in = 2131558608;
        public static int sign_up = 2131558609;
        public static int logout = 2131558511;
        public static int close = 2131558452;
        public static int about = 2131558427;
        public static int details = 2131558479;
        public static int hosted_by = 2131558503;
        public static int latitude = 2131558509;
        public static int longitude = 2131558512;
        public static int event_reminders = 2131558496;
        public static int saint_location_updates = 2131558598;
        public static int pinned_saints = 2131558589;
        public static int add_saint = 2131558430;
        public static int pinned_events = 2131558587;
        public static int pinned_events_subtext = 2131558588;
        public static int create_event = 2131558474;
        public static int add_to_calendar = 2131558431;
        public static int get_directions = 2131558498;
        public static int directions = 2131558480;
        public static int event_added_calendar = 2131558492;
        public static int calendar_permission_denied = 2131558443;
        public static int event_date_invalid = 2131558493;
        public static int email = 2131558485;
        public static int password = 2131558584;
        public static int error_empty_display_name = 2131558489;
        public static int volunteer = 2131558620;
        public static int group_leader = 2131558499;
        public static int volunteer_dashboard = 2131558621;
        public static int become_volunteer = 2131558442;
        public static int reviewed_by = 2131558596;
        public static int reviewed_at = 2131558595;
        public static int review_notes = 2131558594;
        public static int error_apply_volunteer = 2131558486;
        public static int designation = 2131558478;
        public static int error_invalid_login = 2131558490;
        public static int error_invalid_signup = 2131558491;
        public static int have_account_sign_in = 2131558502;
        public static int new_saints_nearby = 2131558576;
        public static int app_details = 2131558437;
        public static int update_available = 2131558618;
        public static int download_update = 2131558483;
        public static int newer_android_build = 2131558577;
        public static int city = 2131558451;
        public static int date_of_diksha = 2131558475;
        public static int guru = 2131558500;
        public static int guru_label_format = 2131558501;
        public static int sect = 2131558604;
        public static int gender = 2131558497;
        public static int name = 2131558569;
        public static int viewer = 2131558619;
        public static int error_create_saint = 2131558488;
        public static int error_create_event = 2131558487;
        public static int about_event = 2131558428;
        public static int about_host = 2131558429;
        public static int applicant_info = 2131558439;
        public static int review_metadata = 2131558593;
        public static int approve = 2131558441;
        public static int reject = 2131558592;
        public static int event_not_found = 2131558495;
        public static int location_unavailable = 2131558510;
        public static int saint_not_found = 2131558599;
        public static int event_detail_title = 2131558494;
        public static int saint_detail_title = 2131558597;
        public static int apply = 2131558440;
        public static int admin_actions = 2131558432;
        public static int amber = 2131558435;
        public static int already_reviewed = 2131558434;
        public static int no_applications = 2131558578;
        public static int submitted_date = 2131558612;
        public static int status_label = 2131558611;
        public static int selected_pin = 2131558606;
        public static int pick_date_time = 2131558585;
        public static int pin_coords_format = 2131558586;
        public static int distance_sorted = 2131558482;

        public static int km_away = 2131558506;
        public static int km_format = 2131558507;
        public static int not_available = 2131558580;
        public static int no_info_available = 2131558579;

        private string() {}
    }
}
