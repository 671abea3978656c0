package com.evvetro.ChatRooms;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.standin.ConsoleServer;

/**
 * The built plug-in, run by the stand-in server in a folder of its own, with the update and
 * profile services at a closed port of this machine.
 */
class StandIn implements AutoCloseable {

	/**
	 * Nothing listens on port 1 here, so lookups and update checks fail unless a test points them
	 * elsewhere.
	 */
	static final String UNREACHABLE = "http://127.0.0.1:1";

	private final File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ConsoleServer server;

	/** Each setting, such as "temporary-rooms: true", takes the place of its key's line in the shipped config.yml. */
	StandIn(File folder, String... settings) throws Exception {
		this.folder = folder;
		// These properties are global to the JVM. Resetting them here keeps one test's address
		// from reaching the next.
		System.setProperty("chatrooms.update-url", UNREACHABLE);
		System.setProperty("chatrooms.mojang-url", UNREACHABLE);
		// With no settings, no config.yml is written, and the plugin writes its shipped one.
		if (settings.length > 0) {
			String config = new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8);
			for (String setting : settings) {
				// The key is the text before the first colon. "temporary-rooms: true" replaces the
				// whole line that starts with "temporary-rooms:" at the start of a line. A key not
				// in the file changes nothing.
				config = config.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
			}
			// The plugin folder does not exist yet before the server starts.
			data("config.yml").getParentFile().mkdirs();
			Files.write(data("config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		// The system property chatrooms.jar must name the built plug-in.
		server = new ConsoleServer(folder, new File(System.getProperty("chatrooms.jar")), new PrintStream(out, true, "UTF-8"));
	}

	/** Plays the lines, and gives all that was printed since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
		String said = new String(out.toByteArray(), StandardCharsets.UTF_8);
		// Resetting the buffer makes each call return only the new output.
		out.reset();
		return said;
	}

	File data(String path) {
		return new File(folder, "plugins/ChatRooms/" + path);
	}

	String read(String path) throws IOException {
		return new String(Files.readAllBytes(data(path).toPath()), StandardCharsets.UTF_8);
	}

	/** The strings listed under a key of a data file. */
	List<String> list(String path, String key) {
		return YamlConfiguration.loadConfiguration(data(path)).getStringList(key);
	}

	String userFile(String name) throws IOException {
		return read("users/" + uuid(name) + ".yml");
	}

	@Override
	public void close() throws IOException {
		server.stop();
	}

	/** The UUID of a player of an offline-mode server. */
	static UUID uuid(String name) {
		// This is a name-based (version 3) UUID of "OfflinePlayer:" plus the name, as offline-mode
		// servers form them.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** An HTTP server on this machine that answers each path with its body, and others with 404. */
	static HttpServer serve(Map<String, String> bodies) throws IOException {
		// Port 0 picks a free port; address() reads which one.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			String body = bodies.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body. A client reading a 404 then gets an IOException.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			try (OutputStream response = exchange.getResponseBody()) {
				response.write(bytes);
			}
		});
		http.start();
		return http;
	}

	static String address(HttpServer http) {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Fails unless each line was printed whole. */
	static void assertSaid(String said, String... lines) {
		// Lines are compared whole, so the expected line must include its [player] prefix.
		List<String> printed = Arrays.asList(said.split("\\R"));
		for (String line : lines) {
			assertTrue("not printed: " + line + "\n" + said, printed.contains(line));
		}
	}

	/** Fails if anything printed holds one of the texts. */
	static void assertNotSaid(String said, String... texts) {
		for (String text : texts) {
			// This matches anywhere in the output, even in part of a line.
			assertFalse("printed: " + text + "\n" + said, said.contains(text));
		}
	}
}
