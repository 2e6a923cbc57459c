package com.hg.i18n.core.pay.product.google;

import android.os.Handler;

import com.hg.i18n.core.pay.google.util.Purchase;

/**
 * Google Play billing operations. Results come back as Message codes on the Handler passed in; no
 * method returns a value, and onDispose releases the billing helper.
 */
public interface IGooglePay {
	/**
	 * @desc 初始化GooglePay
	 */
	void initGooglePay(Handler mHandler);
	
	/**
	 * @desc 查询已购买的商品信息
	 * @param mHandler，处理页面相关的请求
	 */
	void queryInventors(Handler mHandler);
	
    /**
     * @desc 调起支付SDK的UI
     * @param mHandler，处理与页面相关的请求
     * @param sku，商品的skuId(在谷歌支付后台设定的)
     * @param mOutTradeNo，订单号
     */
	void buyIntent(Handler mHandler, String sku, String mOutTradeNo);
	
	/**
	 * @desc 获取单条订单信息
	 */
	void queryInventor(Handler mHandler, String sku);
	
	/**
	 * @desc 消耗已购买的商品
	 * @param purchase 未消耗的商品信息
	 */
	void consumeInventor(Handler mHandler, Purchase purchase);
	
	/**
	 * @desc 销毁接口
	 */
	void onDispose();
}
