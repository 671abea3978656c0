package com.evvetro.ChatRooms.fetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up a player's UUID by name in Mojang's profile service; the system property
 * chatrooms.mojang-url, when set, is the base address of the service.
 */
public class UUIDFetcher {

	/**
	 * Throws when the name is unknown or the service can't be reached.
	 */
	public static UUID getUUIDOf(String name) throws IOException {
		// The name is URL-encoded so that any character stays inside the path segment.
		String body = read(System.getProperty("chatrooms.mojang-url", "https://api.mojang.com") + "/users/profiles/minecraft/" + URLEncoder.encode(name, "UTF-8"));
		Matcher id = Pattern.compile("\"id\"\\s*:\\s*\"([0-9a-fA-F]{32})\"").matcher(body);
		if (!id.find()) {
			throw new IOException("No profile for " + name);
		}
		// The service gives 32 hex digits with no dashes, and UUID.fromString needs 8-4-4-4-12.
		// For example, 0f1e2d3c4b5a69788796a5b4c3d2e1f0 becomes
		// 0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0.
		return UUID.fromString(id.group(1).replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
	}

	/**
	 * The body at the address, with five seconds each to connect and to read.
	 */
	public static String read(String address) throws IOException {
		URLConnection connection = new URL(address).openConnection();
		// URLConnection's default of 0 means no time limit, so a silent host could block the
		// caller.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
