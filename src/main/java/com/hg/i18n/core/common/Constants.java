/*
 * Collects the integer result codes and string keys that the SDK passes around: codes delivered
 * through ICallback.onCallback (FacebookUtil sends Result and Facebook codes this way), JSON and
 * request parameter names, and account status values. The nested classes only group constants;
 * none hold state or methods. Codes are unique only within a group. Several groups reuse the same
 * numbers, so a code can be read only together with the call that produced it.
 */
package com.hg.i18n.core.common;

public class Constants {
    public static final String TAG = "GAMESDK";

    /**
     * The values 0, 1 and 2 match User.LOGIN_SUCCESS, LOGIN_FAIL and LOGIN_CANCEL. FacebookUtil
     * reports a cancelled share with CANCEL from this group.
     */
    public static final class Result {
        public static final int SUCCESS = 0;
        public static final int FAIL = 1;
        public static final int CANCEL = 2;
    }

    /**
     * 64 and 65 are also Pay.QUERY_LIST_SUCESS and QUERY_LIST_FAIL, so a handler must know which
     * request it is waiting on.
     */
    public static final class Init {
        public static final int INIT_OK = 64;
        public static final int INIT_FAIL = 65;
    }

    /**
     * Share and invite both use 0 for success but swap the other two values: share has cancel 1
     * and fail 2, invite has fail 1 and cancel 2. FacebookUtil sends FACEBOOK_INVITE_FAIL when the
     * invite dialog cannot be shown.
     */
    public static final class Facebook {
        public static final int FACEBOOK_SHARE_SUCCESS = 0;
        public static final int FACEBOOK_SHARE_CANCEL = 1;
        public static final int FACEBOOK_SHARE_FAIL = 2;
        public static final int FACEBOOK_INVITE_SUCCESS = 0;
        public static final int FACEBOOK_INVITE_FAIL = 1;
        public static final int FACEBOOK_INVITE_CANCEL = 2;
    }

    public static final class Pay {
        public static final String PRODUCT_ID = "product_id";

        /**
         * The two channel kinds as integers: SDK-based is 1 and web is 2.
         */
        public static final int PAY_WEB_CHANEL_TYPE = 2;
        public static final int PAY_SDK_CHANEL_TYPE = 1;

        /**
         * Keys of a pay channel entry. PAY_CHANNEL_URL and WEB_PAY_CHANNEL_URL are both "url", so
         * either one reads the same field.
         */
        public static final String PAY_CHANNEL_ID = "id";
        public static final String PAY_CHANNEL_NAME = "name";
        public static final String PAY_CHANNEL_STATE = "status";
        public static final String PAY_CHANNEL_TYPE = "type";
        public static final String PAY_CHANNEL_URL = "url";
        public static final String WEB_PAY_CHANNEL_URL = "url";

        /**
         * Values for the "status" key: 1 means on and 0 means off.
         */
        public static final int PAY_STATUS_ON = 1;
        public static final int PAY_STATUS_OFF = 0;
        public static final String MSG = "msg";
        public static final String ORDER = "order";

        /**
         * Channel names are plain strings and several contain a space, so any comparison must
         * match them exactly.
         */
        public static final String BLUEPAY_PAY_CHANNEL = "BLUEPAY";
        public static final String TRUE_MONEY_PAY_CHANNEL = "TRUE MONEY";
        public static final String MIMO_PAY = "MIMO PAY";
        public static final String GOOGLE_PAY_PAY_CHANNEL = "GOOGLE PLAY";
        public static final String UPAY_PAY_CHANNEL = "UPAY";

        /**
         * Pay codes fill the ranges 32–41, 48–57 and 64–65. 32 and 33 equal User.BIND_SUCCESS and
         * BIND_FAIL, and 64 and 65 equal the Init codes.
         */
        public static final int PAY_SUCCESS = 32;
        public static final int PAY_FAIL = 33;
        public static final int PAY_CANCEL = 34;
        public static final int PAY_INPROGRESS = 35;
        public static final int PAY_NET_WORK_ERROR = 36;
        public static final int PAY_OVER_SEND = 37;

        public static final int PAY_CHANNEL_SUCCESS = 51;
        public static final int PAY_CHANNEL_FAIL = 52;

        public static final int BUY_SUCCESS = 53;
        public static final int BUY_FIAL = 54;
        public static final int BUY_CANCEL = 55;

        public static final int CONSUME_SUCCESS = 56;
        public static final int CONSUME_FAIL = 57;

        public static final int QUERY_SUCCESS = 48;
        public static final int QUERY_FAIL = 49;

        public static final int QUERY_LIST_SUCESS = 64;
        public static final int QUERY_LIST_FAIL = 65;

        public static final int GET_ORDER_SUCCESS = 38;
        public static final int GET_ORDER_FAIL = 39;
        public static final int GOOGLE_PAY_SETUP_FAIL = 41;
        public static final int GOOGLE_PAY_SETUP_SUCCESS = 40;

    }

    public static final class User {
        /**
         * FLAG numbers accounts 0 normal, 1 Facebook, 2 guest. The TYPE_ values below number them
         * 1 normal, 2 guest, 3 Facebook. Converting needs an explicit mapping: for example flag 1
         * becomes type 3, not 1.
         */
        public static final String FLAG = "flag";
        public static final int FLAG_NORMAL = 0;
        public static final int FLAG_FB = 1;
        public static final int FLAG_GUEST = 2;

        /**
         * This is the same string as Pay.MSG and Server.MSG. FacebookUtil stores share error text
         * under this key.
         */
        public static final String MSG = "msg";
        public static final String LAST_LOGIN_TIME = "last_login";
        public static final String USER_ID = "user_id";
        public static final String LOGIN_ID = "login_id";
        public static final String OPENID = "openid";
        public static final String TYPE = "type";
        public static final String STATUS = "status";
        public static final String UID = "uid";
        public static final String AUTHORIZE_CODE = "authorize_code";
        public static final String USER_NAME = "user_name";
        public static final String IS_BIND = "is_bind";
        public static final String PASSWORD = "password";
        public static final String FACEBOOK_ID = "facebook_id";

        /**
         * Sign-up uses 10–12, while login uses 0–3, which overlaps the generic Result codes.
         */
        public static final int SIGN_UP_SUCCESS = 10;
        public static final int SIGN_UP_FAIL = 11;
        public static final int SIGN_UP_INPROGRESS = 12;

        public static final int LOGIN_SUCCESS = 0;
        public static final int LOGIN_FAIL = 1;
        public static final int LOGIN_CANCEL = 2;
        public static final int LOGIN_INPROGRESS = 3;

        public static final int BIND_SUCCESS = 32;
        public static final int BIND_FAIL = 33;

        /**
         * 49 is also Pay.QUERY_FAIL and Invite.MSG_SEND_GIFT_TYPE.
         */
        public static final int SEND_EMAIL_SUCCESS = 49;
        public static final int SEND_EMAIL_FAIL = 50;

        public static final int QUIT_GAME = 27;

        /**
         * 登录账户类型
         */
        public static final int TYPE_NORMAL = 1;
        public static final int TYPE_GUEST = 2;
        public static final int TYPE_FB = 3;
        /**
         * Types 4 and 5 describe a guest account converted to another kind, not a fresh login of
         * that kind.
         */
        public static final int TYPE_GUEST_TO_FB = 4;
        public static final int TYPE_GUEST_TO_HIGHGAME = 5;

        /**
         * 用户登录账号的状态 登录成功 登出成功 未定
         */
        public static final int STATUS_LOGINED = 16;
        public static final int STATUS_LOGOUT = 17;
        public static final int STATUS_UNKNOWN = 18;

        public static final int GET_FACEBOOK_USER_ID_SUCCESS = 80;

        //网络请求失败
        public static final int NET_WORK_REQUEST_FAIL = 170;
    }

    public static final class URL {
        public static final String PROTOCOL_URL = "http://www.terms-site.example/doc/termsOfService";
    }

    /**
     * This class and several siblings are non-static inner classes. Older Java language levels
     * accept that only because every field is a compile-time constant, so a static field with a
     * computed value would not compile there.
     */
    public class HttpCommon {
        public static final String TIME_STAMP = "time";
        public static final String COMFROM = "comfrom";
        public static final String SIGN = "sign";
        public static final String LOCATION = "l";
        public static final String EXTRA = "extra_data";
        public static final String ANDROID = "android";
        public static final String AREA = "area";
        public static final String EMAIL = "email";
        public static final String PAGE_NAME = "page_name";
    }

    /**
     * OS and Device use identical strings for the device id, device name, IP address and IMEI
     * keys.
     */
    public class OS {
        public static final String DEVICE_NAME = "device_name";
        public static final String DEVICE_ID = "device_id";
        public static final String ANDROID_VERSION = "android_version";
        public static final String ANDROID_SDK_LEVEL = "android_sdk_level";
        public static final String IP_ADDR = "ip_addr";
        public static final String IMEI = "imei";
        public static final String ANDROID = "android";
    }

    public class Sdk {
        public static final String APP_ID = "hg_app_id";
        public static final String APP_KEY = "hg_app_key";
        public static final String CHANNEL_ID = "hg_channel";
        public static final String SDK_VERSION = "sdk_version";
        public static final String PACKAGE_NAME = "package_name";
    }

    public class Device {
        public static final String DEVICE_ID = "device_id";
        public static final String ADVERTISING_ID = "advertising_id";
        public static final String DEVICE_NAME = "device_name";
        public static final String SCREEN_SIZE = "screen_size";
        public static final String SYSTEM_VERSION = "system_version";
        public static final String IP_ADDR = "ip_addr";
        public static final String ANDROID_ID = "android_id";
        public static final String SDK_VERSION = "sdk_version";
        public static final String PACKAGE_NAME = "package_name";
        public static final String IMEI = "imei";
    }

    public class Invite {
        /**
         * The two request kinds are 1 for fetching friends and 2 for sending an invite. Result
         * codes for this group run 145–154.
         */
        public static final int GET_FRIENDS_TYPE = 1;
        public static final int SEND_INVITE_TYPE = 2;

        public static final int MSG_SEND_GIFT_TYPE = 49;
        public static final int MSG_SHOW_GIFT_TYPE = 50;

        public static final int FRIENDS_SUCCESS = 145;
        public static final int FRIENDS_FAIL = 146;

        public static final int COUNT_SUCCESS = 148;
        public static final int COUNT_FAIL = 149;

        public static final int SEND_GITF_SUCCESS = 151;
        public static final int SEND_GITF_FAIL = 152;

        public static final int SEND_INVITE_SUCCESS = 153;
        public static final int SEND_INIVTE_FAIL = 154;

        //request param key
        public static final String SERVER_ID = "serverid";
        public static final String ROLE_ID = "roleid";
        public static final String GITF_ID = "giftid";
        public static final String FB_ID = "fbid";
        public static final String APP_ID = "appid";
        public static final String INVITE_TYPE = "invite_type";

        public static final String STATE = "state";
        public static final String FRIEND = "friend";
        public static final String DATA = "data";
    }

    /**
     * Unlike most groups here, Ad is a static nested class. EXTRA has the same string as
     * HttpCommon.EXTRA.
     */
    public static class Ad {
        public static final String ROLE_ID = "role_id";
        public static final String ROLE_NAME = "role_name";
        public static final String USER_LEVEL = "user_level";
        public static final String SERVICE_ID = "server_id";
        public static final String EXTRA = "extra_data";
        public static final String ORDER_DATA = "order_data";
        public static final String USER_ID = "user_id";
        public static final String USER_DATA="user_data";
    }

    public class PayResult {
        public static final String ORDER_SN = "order_sn";
        public static final String CP_TRADE_SN = "cp_trade_sn";
        public static final String PRODUCT_ID = "product_id";
        public static final String MONEY = "money";
    }

    public class Server{
        /**
         * Keys of a server reply. The value under "code" is compared with CODE_OK (0) or CODE_FAIL
         * (1).
         */
        public static final String RET_CODE = "code";
        public static final String CONTENT = "content";
        public static final String MSG = "msg";
        public static final String AUTHORIZECODE = "authorizecode";
        public static final String FACEBOOKID = "facebook_id";

        public static final int CODE_OK = 0;
        public static final int CODE_FAIL = 1;
    }
}
