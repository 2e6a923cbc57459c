/**
 * Stand-in for the event endpoint (event.sdkhost.example/event) that AdManager.sendLog posts to:
 * a form of type, data, time and sign. Each event is kept in EVENTS with whether its sign equals
 * md5(time + type + key), the key being System property stub.event.key (default "YOUR_KEY");
 * the answer is code 0, or code 1 for a bad sign.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventServer implements HttpHandler {

	public static final class Event {
		public final String type;
		public final String data;
		public final String time;
		public final String sign;
		public final boolean signOk;

		Event(String type, String data, String time, String sign, boolean signOk) {
			this.type = type;
			this.data = data;
			this.time = time;
			this.sign = sign;
			this.signOk = signOk;
		}
	}

	public static final List<Event> EVENTS = new CopyOnWriteArrayList<Event>();

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			String body = new String(StubServers.readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Map<String, String> form = StubServers.parseForm(body);
			String type = form.get("type");
			String time = form.get("time");
			String sign = form.get("sign");
			String key = System.getProperty("stub.event.key", "YOUR_KEY");
			boolean signOk = type != null && time != null && StubServers.md5(time + type + key).equals(sign);
			EVENTS.add(new Event(type, form.get("data"), time, sign, signOk));
			UserApiServer.send(ex, signOk ? "{\"code\":0}" : "{\"code\":1,\"msg\":\"sign error\"}", "application/json");
		} finally {
			ex.close();
		}
	}

	/** The recorded events of that type, oldest first. */
	public static List<Event> of(String type) {
		List<Event> found = new CopyOnWriteArrayList<Event>();
		for (Event e : EVENTS) {
			if (e.type != null && e.type.equals(type)) {
				found.add(e);
			}
		}
		return found;
	}
}
