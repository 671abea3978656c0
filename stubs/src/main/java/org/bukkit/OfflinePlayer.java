package org.bukkit;

/**
 * Stand-in for the Bukkit API: a player known to the server, online or not.
 */
public interface OfflinePlayer {
	String getName();
}
