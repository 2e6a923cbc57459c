/**
 * Stand-in for the voice file server (media.example, mounted at /upload): a POST of a
 * multipart form stores the part named "userfile" under a name the server makes and answers
 * {"status":1,"filename":name}; a GET of /upload/<name> serves that file back, 404 when unknown.
 * Files are kept in a temporary directory.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

public class VoiceServer implements HttpHandler {
	private final Path dir;

	public VoiceServer() {
		try {
			dir = Files.createTempDirectory("voice-server");
			dir.toFile().deleteOnExit();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
			if (name.startsWith("/")) {
				name = name.substring(1);
			}
			if ("POST".equals(ex.getRequestMethod()) && name.isEmpty()) {
				upload(ex);
			} else if ("GET".equals(ex.getRequestMethod())) {
				download(ex, name);
			} else {
				StubServers.send(ex, 405, new byte[0], "text/plain");
			}
		} finally {
			ex.close();
		}
	}

	private void upload(HttpExchange ex) throws IOException {
		byte[] body = StubServers.readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = null;
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b >= 0) {
			String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
			file = findPart(body, boundary, "userfile");
		}
		if (file == null) {
			StubServers.send(ex, 200, "{\"status\":0}".getBytes(StandardCharsets.UTF_8), "application/json");
			return;
		}
		String name = "v" + UUID.randomUUID().toString().replace("-", "") + ".amr";
		Path saved = dir.resolve(name);
		Files.write(saved, file);
		saved.toFile().deleteOnExit();
		String json = "{\"status\":1,\"filename\":\"" + name + "\"}";
		StubServers.send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private void download(HttpExchange ex, String name) throws IOException {
		// Only names this server makes are looked up, so no path leaves the directory.
		if (!name.matches("[A-Za-z0-9]+\\.amr") || !Files.isRegularFile(dir.resolve(name))) {
			StubServers.send(ex, 404, new byte[0], "text/plain");
			return;
		}
		StubServers.send(ex, 200, Files.readAllBytes(dir.resolve(name)), "application/octet-stream");
	}

	/**
	 * The body of the form part with the given field name, or null when there is none.
	 */
	private static byte[] findPart(byte[] body, String boundary, String field) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			int headStop = indexOf(body, headEnd, start);
			if (headStop < 0) {
				return null;
			}
			int end = indexOf(body, next, headStop + headEnd.length);
			if (end < 0) {
				return null;
			}
			String head = new String(body, start, headStop - start, StandardCharsets.UTF_8);
			if (head.contains("name=\"" + field + "\"")) {
				byte[] part = new byte[end - headStop - headEnd.length];
				System.arraycopy(body, headStop + headEnd.length, part, 0, part.length);
				return part;
			}
			pos = end + 2;
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
