/*
 * Sends a sender who holds ChatRooms.version four prefixed lines: the plugin version, the first
 * listed author and two links; anyone else gets the no-permission message.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.MessageManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Version implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		if(sender.hasPermission("ChatRooms.version")){
			// Version and authors come from the plugin's description file.
			sender.sendMessage(MessageManager.pluginPrefix+ChatColor.GOLD + " Version: " + ChatColor.GREEN + plugin.getDescription().getVersion());
			sender.sendMessage(MessageManager.pluginPrefix+ChatColor.GOLD + " Author: " + ChatColor.GREEN + plugin.getDescription().getAuthors().get(0));
			sender.sendMessage(MessageManager.pluginPrefix+ChatColor.GOLD+ " Usage, info, and source located at " + ChatColor.GREEN+ "http://source.example/ChatRooms");
			sender.sendMessage(MessageManager.pluginPrefix+ChatColor.GOLD+ " Spigot plugin site: " + ChatColor.GREEN +"https://plugins.example/resources/chatrooms/");
		}else{
			sender.sendMessage(MessageManager.noPermission);
		}
	}
	
}
