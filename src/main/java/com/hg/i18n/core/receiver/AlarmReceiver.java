/*
 * On the ONLINE_ALARM action, asks RunLogUtil's shared instance to send the online log; any other
 * action is ignored.
 */
package com.hg.i18n.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hg.i18n.core.util.RunLogUtil;

/**
 * Receives the alarm RunLogUtil schedules and sends the online heartbeat.
 */
public class AlarmReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.hg.i18n.core.receiver.ONLINE_ALARM";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant comes first, so an intent without an action does nothing.
		if (ACTION.equals(intent.getAction())) {
			RunLogUtil.getInsten().sendOnLineLog();
		}
	}
}
