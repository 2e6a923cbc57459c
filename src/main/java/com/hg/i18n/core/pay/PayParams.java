/*
 * Gathers the parameter names used when building payment requests, with the device-related names
 * grouped in EXTRA_PARAM. PayAction uses EXTRA_DATA, USER_DATA, ORDER_DATA, GOOGLE_DATA, TIME,
 * SDK_ORDER_ID, TYPE and SIGN as top-level request fields. Of these, SIGN is added only after the
 * MD5 hash is computed over the others.
 */
package com.hg.i18n.core.pay;

/**
 * KEY_SIGN has the same value, hg_sign, as Key.PARAM_SALT, so both name the salt entry that
 * PayAction removes before sending. Any request field under that name would be overwritten by the
 * salt and then removed.
 */
public class PayParams {
	/**
	 * Channel id
	 */
	public static final String CHANNEL_ID = "hg_channel";
	/**
	 * Key of the sign salt
	 */
	public static final String KEY_SIGN = "hg_sign";
	/**
	 * App id
	 */
	public static final String APP_ID = "hg_app_id";
	/**
	 * The order of client
	 */
	public static final String ORDER_ID = "cp_trade_no";
	/**
	 * User id
	 */
	public static final String USER_ID = "user_id";
	/**
	 * User rank
	 */
	public static final String USER_LEVEL = "user_level";
	/**
	 * SDK order number
	 */
	public static final String SDK_ORDER_ID = "sdk_order_id";
	/**
	 * The withholding amount
	 */
	public static final String AMOUNT = "total_fee";
	/**
	 * Exchange rate
	 */
	public static final String RATE = "exchange_rate";
	/**
	 * Commodity description
	 */
	public static final String PAY_INFO = "body";
	/**
	 * Product name
	 */
	public static final String PRODUCT_NAME = "product";
	/**
	 * Product id
	 */
	public static final String PRODUCT_ID = "product_id";
	/**
	 * The role name
	 */
	public static final String APP_ROLE_NAME = "app_role_name";
	/**
	 * The role id in game
	 */
	public static final String APP_ROLE_ID = "app_role_id";
	/**
	 * The server of role in
	 */
	public static final String SERVER_ID = "server_id";
	/**
	 * Extra
	 */
	public static final String EXTRA = "extra";
	/**
	 * Additional data
	 */
	public static final String EXTRA_DATA = "extra_data";
	/**
	 * User information data
	 */
	public static final String USER_DATA = "user_data";
	/**
	 * Order data
	 */
	public static final String ORDER_DATA = "order_data";
	/**
	 * google pay data , get after google pay success
	 */
	public static final String GOOGLE_DATA = "google_data";
	/**
	 * time stamp
	 */
	public static final String TIME = "time";
	/**
	 * Signature
	 */
	public static final String SIGN = "sign";

	/**
	 * access token
	 */
	public static final String ACCESS_TOKEN = "access_token";

	/**
	 * google wallet data key
	 */
	public static final String GOOGLE_WALLET_DATA = "google_wallet_data";

	/**
	 * google wallet signature
	 */
	public static final String GOOGLE_WALLET_SIGNATURE = "signature";

	/**
	 * pay type
	 */
	public static final String TYPE = "type";

	/**
	 * A non-static inner class holding only constants; they can still be read as
	 * PayParams.EXTRA_PARAM.DEVICE_ID without any instance.
	 */
	public final class EXTRA_PARAM {
		public static final String DEVICE_ID = "device_id";
		/**
		 * Same value as the outer CHANNEL_ID.
		 */
		public static final String CHANNEL_ID = "hg_channel";
		public static final String IMEI = "imei";
		public static final String ANDROID_SDK_LEVEL = "android_sdk_level";
		public static final String IP_ADDRESS = "ip_addr";
		public static final String SDK_VERSION = "sdk_version";
		public static final String ANDROID_VERSION = "android_version";
	}
}
