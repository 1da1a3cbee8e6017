package com.dz.push;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int begin = 2131296494;
        public static final int end = 2131296631;
        public static final int start = 2131296963;
        public static final int stop = 2131296965;

        public static final int transmit = 2131297227;

        public static final int appkey = 2131296469;
        public static final int appsecret = 2131296470;

        public static final int bind_alias = 2131296496;
        public static final int unbind_alias = 2131297239;

        public static final int app_name = 2131296336;

        public static final int getclientid = 2131296666;
        public static final int cancel = 2131296533;
        public static final int confirm = 2131296582;
        public static final int bindcell = 2131296506;
        public static final int no_clientid = 2131296726;
        public static final int version = 2131297266;

        public static final int clear = 2131296553;
        public static final int exit = 2131296645;
        public static final int pmsg = 2131296798;

        public static final int bind_alias_success = 2131296504;
        public static final int bind_alias_error_frequency = 2131296500;
        public static final int bind_alias_error_param_error = 2131296501;
        public static final int bind_alias_error_request_filter = 2131296502;
        public static final int bind_alias_unknown_exception = 2131296505;
        public static final int bind_alias_error_sn_invalid = 2131296503;
        public static final int bind_alias_error_alias_invalid = 2131296497;
        public static final int bind_alias_error_connect_lost = 2131296499;
        public static final int bind_alias_error_cid_lost = 2131296498;

        public static final int unbind_alias_success = 2131297247;
        public static final int unbind_alias_error_frequency = 2131297243;
        public static final int unbind_alias_error_param_error = 2131297244;
        public static final int unbind_alias_error_request_filter = 2131297245;
        public static final int unbind_alias_unknown_exception = 2131297248;
        public static final int unbind_alias_error_sn_invalid = 2131297246;
        public static final int unbind_alias_error_alias_invalid = 2131297240;
        public static final int unbind_alias_error_connect_lost = 2131297242;
        public static final int unbind_alias_error_cid_lost = 2131297241;

        public static final int appid = 2131296468;

        public static final int send_msg = 2131296935;
        public static final int set_heartbeat = 2131296938;

        public static final int enablelog = 2131296630;
        public static final int mastersecret = 2131296713;
        public static final int clientid = 2131296554;
        public static final int show_cid = 2131296945;
        public static final int show_version = 2131296946;
        public static final int network_invalid = 2131296723;

        public static final int add_tag = 2131296410;
        public static final int add_tag_success = 2131296419;
        public static final int add_tag_error_null = 2131296416;
        public static final int add_tag_error_repeat = 2131296417;
        public static final int add_tag_error_count = 2131296412;
        public static final int add_tag_error_unbind = 2131296418;
        public static final int add_tag_error_frequency = 2131296414;
        public static final int add_tag_error_not_online = 2131296415;
        public static final int add_tag_error_black_list = 2131296411;
        public static final int add_tag_error_exceed = 2131296413;
        public static final int add_tag_unknown_exception = 2131296420;

        public static final int set_silenttime = 2131296939;
        public static final int silentime = 2131296953;
        public static final int duration = 2131296626;

        public static final int psmsg = 2131296806;

        public static final int push_notification_title = 2131296815;
        public static final int push_notification_msg_title = 2131296814;
        public static final int push_notification_msg_content = 2131296813;
        public static final int push_transmission_data = 2131296816;

        private string() {
        }
    }

    public static final class drawable {
        public static final int ic_default_head_picture = 2130837895;

        public static final int mz_push_notification_small_icon = 2130838149;

        private drawable() {
        }
    }

    public static final class style {
        public static final int LiveStyle = 2131427588;

        private style() {
        }
    }
}
