/*
 * Pay plugin contract; UniPay calls it only when one is configured.
 */
package com.dorvafen.unisdk;

public interface IPay extends IPlugin {
	public void pay(PayParams data);
}
