/*
 * One pay channel read from a JSON object by jsonToEntity; the fields have getters and no setters.
 */
package com.hg.i18n.core.pay.entity;

import com.hg.i18n.core.common.Constants;

import org.json.JSONObject;

/**
 * One pay channel of the server's channel list.
 */
public class PayChannelEntity {
	private String	name;
	private int		status;
	private int		payType;
	private String	url;

	public static PayChannelEntity jsonToEntity(JSONObject object) {
		PayChannelEntity entity = new PayChannelEntity();
		entity.name = object.optString(Constants.Pay.PAY_CHANNEL_NAME);
		// A channel without a state counts as PAY_STATUS_OFF, while a missing type becomes 0 and a
		// missing name or url an empty string.
		entity.status = object.optInt(Constants.Pay.PAY_CHANNEL_STATE, Constants.Pay.PAY_STATUS_OFF);
		entity.payType = object.optInt(Constants.Pay.PAY_CHANNEL_TYPE);
		entity.url = object.optString(Constants.Pay.WEB_PAY_CHANNEL_URL);
		return entity;
	}

	public String getName() {
		return name;
	}

	public int getStatus() {
		return status;
	}

	public int getPayType() {
		return payType;
	}

	public String getUrl() {
		return url;
	}
}
