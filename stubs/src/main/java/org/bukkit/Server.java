package org.bukkit;

import java.util.Set;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API: the server a plug-in runs in.
 */
public interface Server {
	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	Set<OfflinePlayer> getOperators();

	/** The online player of that name, in any case, or null. */
	Player getPlayer(String name);

	/** The online player with that UUID, or null. */
	Player getPlayer(UUID id);
}
