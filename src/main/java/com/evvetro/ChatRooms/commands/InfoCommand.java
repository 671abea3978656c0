/*
 * Answers the /chatrooms command by sending the sender messages picked by the first argument: the
 * plugin version, the author and source location, a short description, or a reload handed to
 * Reload. With no arguments it sends a warning and the usage line instead.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.ChatRooms;
import com.evvetro.ChatRooms.manager.MessageManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class InfoCommand implements CommandExecutor{
    /**
     * Keeps the plugin so replies can read its description and Reload can be given it.
     */
    public InfoCommand(ChatRooms plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
        if (args.length > 0) {
            // Each keyword is matched case-insensitively; one word can match only one keyword, and
            // an unrecognised word sends nothing.
            if (args[0].equalsIgnoreCase("version")) {
                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Version: " + ChatColor.GREEN + plugin.getDescription().getVersion());
            }
            if (args[0].equalsIgnoreCase("info")) {
                // Shows only the first entry of the description's author list.
                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Author: " + ChatColor.GREEN + plugin.getDescription().getAuthors().get(0));
                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Usage, info, and source located at " + ChatColor.GREEN + "http://source.example/ChatRooms");
            }
            if (args[0].equalsIgnoreCase("about")) {
                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.LIGHT_PURPLE + " This plugin is designed to allow for private chat between groups of people. Users can create chatrooms, customize them, and add other players for a better chat experience.");
            } else if (args[0].equalsIgnoreCase("reload")) {
                // Passes the same sender, command, arguments and plugin on to Reload.
                new Reload().onCommand(sender, cmd, args, plugin);
            }
        } else {
            sender.sendMessage(notEnoughArgumentsWarning);
            sender.sendMessage(usageMessage);
        }
        // Returns true in every case, so Bukkit never prints its own usage text; the usage line
        // above is sent instead.
        return true;
    }

    /**
     * Built when the object is created, using the prefix value from that moment.
     */
    private String notEnoughArgumentsWarning = MessageManager.pluginPrefix + ChatColor.RED + " Invalid number of arguments!";
    private String usageMessage = ChatColor.GOLD + "/chatrooms" + ChatColor.LIGHT_PURPLE + " <version | info | about | reload>";
    Plugin plugin;
}
