/*
 * The single result channel: an int code from Constants plus a JSONObject that callers such as
 * FacebookUtil may pass as null.
 */
package com.hg.i18n.core.iapi;

import org.json.JSONObject;

public interface ICallback {

	public void onCallback(int code, JSONObject json);

}
