/*
 * Reloads room data, user data and the plugin config, then optionally compares the running version
 * with the latest one from Updater. It takes a CommandSender rather than a Player, so it stands
 * apart from the SubCommand signature and is not limited to players. The console always hears the
 * result of an enabled check, and online operators also hear about a new version when
 * announce-new-updates is on.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.Updater;
import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class Reload {

	public void onCommand(CommandSender sender, Command cmd, String[] args, Plugin plugin) {
		if (sender.hasPermission("ChatRooms.reload")) {
			try {
				// Both managers reload before the config, then saveDefaultConfig writes the
				// bundled file only if none exists, and reloadConfig reads it, so the flags below
				// come from the current file.
				ChatRoomManager.getInstance().reload();
				UserManager.getInstance().reload();
				plugin.saveDefaultConfig();
				plugin.reloadConfig();

				//check for updates
				if (plugin.getConfig().getBoolean("check-for-updates", true)) {
					String updateResult = Updater.checkForUpdate();
					// A null result is treated as a failed check.
					if (updateResult == null) {
						plugin.getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix + ChatColor.RED + " Failed to check for an update!");
					} else if (!updateResult.equalsIgnoreCase(plugin.getDescription().getVersion())) {
						plugin.getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " An update is available!");
						plugin.getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " You are running v" + ChatColor.GOLD + plugin.getDescription().getVersion() + ChatColor.AQUA + ", latest is v" + ChatColor.GOLD + updateResult);
						if (plugin.getConfig().getBoolean("announce-new-updates", true)) {
							// Operators are OfflinePlayer entries, so each is looked up by name
							// and only those online are sent the notice.
							for (OfflinePlayer current : plugin.getServer().getOperators()) 
								if (Bukkit.getPlayer(current.getName()) != null) {
									Bukkit.getPlayer(current.getName()).sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " An update is available!");
									Bukkit.getPlayer(current.getName()).sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " You are running v" + ChatColor.GOLD + plugin.getDescription().getVersion() + ChatColor.AQUA + ", latest is v" + ChatColor.GOLD + updateResult);
								}
						}
					}
				}
				sender.sendMessage(MessageManager.reloadSuccess);
			} catch (Exception e) {
				e.printStackTrace();
				sender.sendMessage(MessageManager.reloadFail);
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
