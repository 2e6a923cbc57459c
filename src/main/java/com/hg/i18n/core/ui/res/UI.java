/*
 * Keeps view id names as constants equal to their field names, so a misspelled name fails at
 * compile time instead of as id 0.
 */
package com.hg.i18n.core.ui.res;

/**
 * Resource names, looked up at run time with getIdentifier.
 */
public class UI {
	public static final class id {
		public static final String jh_container_layout_main_frame = "jh_container_layout_main_frame";
		public static final String jh_pay_list_button_google = "jh_pay_list_button_google";
		public static final String hg_third_pay_webview = "hg_third_pay_webview";
	}
}
