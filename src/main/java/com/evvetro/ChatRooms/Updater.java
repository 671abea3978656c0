package com.evvetro.ChatRooms;

import com.evvetro.ChatRooms.fetcher.UUIDFetcher;

/**
 * Asks the plugin site for the newest version; the system property chatrooms.update-url, when set,
 * is the address asked instead.
 */
public class Updater {

    /**
     * The first line at the address, trimmed, or null when the check fails.
     */
    public static String checkForUpdate() {
        try {
            // A body of "2.0\nnotes\n" gives "2.0". An empty body gives null, and so does any
            // exception.
            return UUIDFetcher.read(System.getProperty("chatrooms.update-url", "https://plugins.example/resources/chatrooms/version")).lines().findFirst().map(String::trim).orElse(null);
        } catch (Exception e) {
            // A failed check is not an error for the caller; null only means no newer version is
            // known.
            return null;
        }
    }
}
