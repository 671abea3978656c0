package com.evvetro.ChatRooms;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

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
            URLConnection connection = new URL(System.getProperty("chatrooms.update-url", "https://plugins.example/resources/chatrooms/version")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
