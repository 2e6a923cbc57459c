/**
 * Stand-in for the channel's user/pay API (userapi.sdkhost.example, mounted at /userapi/).
 * POST /userapi/payTotal/{getPayChannels,makeOrder,googleWalletPay,googleWalletRepay} take the
 * signed form PayAction sends: sign = md5 of the other fields plus hg_sign=<app key>, sorted by
 * key and URL-encoded as key=value joined by '&'; the app key is System property stub.app.key
 * (default "stub-app-key"). A bad sign answers code 1. The HTTP status of these answers is System
 * property stub.userapi.status (default 200). makeOrder keeps the order and answers its
 * hg_trade_no; the two Google calls pay a kept order (code 0 with the paid order), answer code 2
 * for an order already paid and code 1 for an unknown one. GET /userapi/payTotalView is the web
 * pay page: it makes an order and its Pay button posts to /userapi/payTotalView/pay and hands the
 * answer to window.pay.onCallback.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApiServer implements HttpHandler {
	private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<String, JSONObject>();
	private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && "/userapi/payTotalView".equals(path)) {
				String query = ex.getRequestURI().getRawQuery();
				send(ex, page(ex.getRequestHeaders().getFirst("Host"), StubServers.parseForm(query == null ? "" : query)), "text/html");
			} else if ("POST".equals(ex.getRequestMethod()) && "/userapi/payTotalView/pay".equals(path)) {
				String body = new String(StubServers.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
				send(ex, pay(StubServers.parseForm(body).get("order")).toString(), "application/json");
			} else if ("POST".equals(ex.getRequestMethod()) && path.startsWith("/userapi/payTotal/")) {
				String body = new String(StubServers.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
				String host = ex.getRequestHeaders().getFirst("Host");
				String answer = api(path.substring("/userapi/payTotal/".length()), StubServers.parseForm(body), host).toString();
				StubServers.send(ex, Integer.getInteger("stub.userapi.status", 200), answer.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			ex.close();
		}
	}

	private JSONObject api(String name, Map<String, String> form, String host) throws JSONException {
		if (!signOk(form)) {
			return answer(1, "sign error", null);
		}
		if ("getPayChannels".equals(name)) {
			JSONArray channels = new JSONArray();
			channels.put(channel(1, "GOOGLE PLAY", 1, ""));
			channels.put(channel(2, "MIMO PAY", 1, ""));
			channels.put(channel(3, "WEB PAY", 2, "http://" + host + "/userapi/payTotalView"));
			return answer(0, "", channels);
		} else if ("makeOrder".equals(name)) {
			JSONObject content = new JSONObject();
			content.put("hg_trade_no", makeOrder(form.get("order_data"), form.get("type")));
			return answer(0, "", content);
		} else if ("googleWalletPay".equals(name) || "googleWalletRepay".equals(name)) {
			return pay(form.get("sdk_order_id"));
		}
		return answer(1, "unknown call " + name, null);
	}

	private static JSONObject channel(int id, String name, int type, String url) throws JSONException {
		JSONObject c = new JSONObject();
		c.put("id", id);
		c.put("name", name);
		c.put("status", 1);
		c.put("type", type);
		c.put("url", url);
		return c;
	}

	private String makeOrder(String orderData, String type) throws JSONException {
		JSONObject order = new JSONObject(orderData == null ? "{}" : orderData);
		String tradeNo = "HG" + System.currentTimeMillis() + NEXT_ORDER.getAndIncrement();
		order.put("pay_type", type);
		order.put("paid", false);
		ORDERS.put(tradeNo, order);
		return tradeNo;
	}

	/** Pays a kept order once: code 0 with the paid order, 2 when already paid, 1 when unknown. */
	private JSONObject pay(String tradeNo) throws JSONException {
		JSONObject order = tradeNo == null ? null : ORDERS.get(tradeNo);
		if (order == null) {
			return answer(1, "order not found", null);
		}
		synchronized (order) {
			if (order.getBoolean("paid")) {
				return answer(2, "order already paid", null);
			}
			order.put("paid", true);
		}
		JSONObject content = new JSONObject();
		content.put("order_sn", tradeNo);
		content.put("cp_trade_sn", order.optString("cp_trade_no"));
		content.put("product_id", order.optString("product_id"));
		content.put("money", order.optString("total_fee"));
		return answer(0, "", content);
	}

	private String page(String host, Map<String, String> query) throws JSONException {
		String tradeNo = makeOrder(query.get("order_data"), "web");
		JSONObject order = ORDERS.get(tradeNo);
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pay</title></head><body>\n"
				+ "<p>" + html(order.optString("product")) + " " + html(order.optString("total_fee")) + "</p>\n"
				+ "<button onclick=\"payNow()\">Pay</button> <button onclick=\"window.pay.isClose()\">Cancel</button>\n"
				+ "<script>function payNow(){var x=new XMLHttpRequest();"
				+ "x.open('POST','http://" + host + "/userapi/payTotalView/pay');"
				+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){window.pay.onCallback(x.responseText);};"
				+ "x.send('order=" + tradeNo + "');}</script>\n</body></html>";
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static JSONObject answer(int code, String msg, Object content) throws JSONException {
		JSONObject a = new JSONObject();
		a.put("code", code);
		a.put("msg", msg);
		if (content != null) {
			a.put("content", content);
		}
		return a;
	}

	private static boolean signOk(Map<String, String> form) {
		String sign = form.remove("sign");
		TreeMap<String, String> signed = new TreeMap<String, String>(form);
		signed.put("hg_sign", System.getProperty("stub.app.key", "stub-app-key"));
		StringBuilder message = new StringBuilder();
		for (Map.Entry<String, String> e : signed.entrySet()) {
			if (message.length() > 0) {
				message.append('&');
			}
			message.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return StubServers.md5(message.toString()).equals(sign);
	}

	private static String encode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, String text, String type) throws IOException {
		StubServers.send(ex, 200, text.getBytes(StandardCharsets.UTF_8), type + "; charset=utf-8");
	}
}
