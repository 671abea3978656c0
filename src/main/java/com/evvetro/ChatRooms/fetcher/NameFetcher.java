package com.evvetro.ChatRooms.fetcher;

import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks up a player's current name by UUID in Mojang's session service; the system property
 * chatrooms.mojang-url, when set, is the base address of the service.
 */
public class NameFetcher {

	/**
	 * Throws when the UUID is unknown or the service can't be reached.
	 */
	public static String getNameOf(UUID uuid) throws IOException {
		// The session service takes the UUID without dashes, so 32 hex digits follow the path.
		String body = UUIDFetcher.read(System.getProperty("chatrooms.mojang-url", "https://sessionserver.mojang.com") + "/session/minecraft/profile/" + uuid.toString().replace("-", ""));
		// Only the first "name" field counts. A body without one is reported as an unknown
		// profile.
		Matcher name = Pattern.compile("\"name\"\\s*:\\s*\"([^\"]+)\"").matcher(body);
		if (!name.find()) {
			throw new IOException("No profile for " + uuid);
		}
		return name.group(1);
	}
}
