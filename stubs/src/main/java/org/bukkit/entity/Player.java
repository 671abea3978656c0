package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API: a player who is online.
 */
public interface Player extends CommandSender, OfflinePlayer {
	String getDisplayName();

	UUID getUniqueId();

	boolean isOp();
}
