/*
 * Executor registered for /chatroom. It accepts only players and picks a subcommand by the first
 * argument, ignoring case. It runs a new instance of the matching class with the whole argument
 * array, so each subcommand reads its own parameters from index 1 onward. The constructor also
 * fills the static cmdList that Help pages through and stores the plugin in a static field.
 * Unknown or missing subcommands get a warning plus the generic usage line.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.ChatRooms;
import com.evvetro.ChatRooms.manager.MessageManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class BaseCommand implements CommandExecutor {

    public BaseCommand(ChatRooms plugin) {
        // Static, so it holds the plugin from the most recent construction; every subcommand
        // dispatched below receives it as its plugin argument.
        BaseCommand.plugin = plugin;
        // Commands listed by the help subcommand
        cmdList.add("ban");
        cmdList.add("create");
        cmdList.add("delete");
        cmdList.add("description");
        cmdList.add("help");
        cmdList.add("info");
        cmdList.add("invite");
        cmdList.add("join");
        cmdList.add("kick");
        cmdList.add("leave");
        cmdList.add("list");
        cmdList.add("mute");
        cmdList.add("open");
        cmdList.add("spy");
        cmdList.add("unban");
        cmdList.add("unmute");
        cmdList.add("version");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
        // Non-players such as the console stop here with notPlayerWarning, so the Player casts
        // below cannot fail.
        if (sender instanceof Player) {
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("create")) {
                    new Create().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("delete")) {
                    new Delete().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("list")) {
                    new ListChatRooms().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("info")) {
                    new Info().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("invite")) {
                    new Invite().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("join")) {
                    new Join().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("leave")) {
                    new Leave().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("description")) {
                    new Description().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("open")) {
                    new Open().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("spy")) {
                    new Spy().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("kick")) {
                    new Kick().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("ban")) {
                    new Ban().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("mute")) {
                    new Mute().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("unban")) {
                    new Unban().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("unmute")) {
                    new Unmute().onCommand((Player) sender, cmd, args, plugin);
                } else if (args[0].equalsIgnoreCase("help")) {
                    new Help().onCommand((Player) sender, cmd, args, plugin);
                }  else if (args[0].equalsIgnoreCase("reload")) {
                    // Reload takes the sender as a plain CommandSender, unlike the other
                    // subcommands, which are given a Player.
                    new Reload().onCommand(sender, cmd, args, plugin);
                }  else if (args[0].equalsIgnoreCase("version")) {
                    new Version().onCommand((Player) sender, cmd, args, plugin);
                }  else {
                    // E.g. "/chatroom foo" gets the invalid-subcommand warning followed by the
                    // pointer to /chatroom help.
                    sender.sendMessage(notValidSubcommandWarning);
                    sender.sendMessage(usageMessage);
                }
            } else {
                sender.sendMessage(notEnoughArgumentsWarning);
                sender.sendMessage(usageMessage);
            }
        } else {
            sender.sendMessage(notPlayerWarning);
        }
        // Returning true on every path keeps Bukkit from also printing the plugin.yml usage text,
        // which it does when an executor returns false.
        return true;
    }

    /**
     * These messages are instance fields built when this executor is created; usageMessage directs
     * players to /chatroom help.
     */
    private String notEnoughArgumentsWarning = MessageManager.pluginPrefix+ChatColor.RED+" Invalid number of arguments!";
    private String notValidSubcommandWarning = MessageManager.pluginPrefix+ChatColor.RED+" Invalid subcommand!";
    private String usageMessage = ChatColor.GOLD+"/chatroom"+ChatColor.LIGHT_PURPLE+" <subcommand>"+ChatColor.GREEN+
            " - See"+ChatColor.LIGHT_PURPLE+" /chatroom help"+ChatColor.GREEN+" for more information";
    private String notPlayerWarning = MessageManager.pluginPrefix+" "+ChatColor.RED+"You must be a player to use this command!";
    public static Plugin plugin;
    /**
     * Static and shared with Help, which reads its size and its entries by index.
     */
    public static List<String> cmdList = new ArrayList<String>();
}
