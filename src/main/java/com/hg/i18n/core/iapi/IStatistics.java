/*
 * An analytics contract. It is set up with an app key and channel and paused and resumed with the
 * Activity. It then receives charge requests and successes, item purchases, role details and
 * mission begin, success or failure.
 */
package com.hg.i18n.core.iapi;

import android.app.Activity;

public interface IStatistics {
	public void init(Activity activity, String appAppkey, String channelId);

	public void onPause(Activity activity);

	public void onResume(Activity activity);

	/**
	 * The three overloads differ only in whether a virtual-currency amount and a currency type are
	 * supplied with the order.
	 */
	public void onChargeRequest(String orderId, String itemId, int amount, String payType);
	
	public void onChargeRequest(String orderId, String itemId, int amount, int virtualCurrencyAmount, String payType);
	
	public void onChargeRequest(String orderId,String itemId, String currencyType, int currencyAmount, int virtualCurrencyAmount, String paymentType);

	public void onChargeSuccess(String orderId);
	
	public void onChargeSuccess(String userId, String orderId, int consumeType, int amount, String reason);


	public void onBuyItem(String itemId, int itemNumber, double priceInVirtualCurrency);

	/**
	 * The second overload adds a user id ahead of the same role fields, and updateRoleInfo drops
	 * the coin and gold counts.
	 */
	public void initRoleInfo(String roleId, String roleName,int roleLevel, String serverId, int coinNum, int gold);
	
	public void initRoleInfo(String userId,String roleId, String roleName,int roleLevel, String serverId, int coinNum, int gold);

	public void updateRoleInfo(String roleId, String roleName,int roleLevel, String serverId);

	public void missionBegin(String missionId);

	public void missionSucceeded(String missionId);

	public void missionFail(String missionId);
}
