/*
 * Handles the create subcommand: given exactly one name after it, it creates a room owned by the
 * sender with the description "New chatroom!" and confirms to the sender.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Create implements SubCommand {

    @Override
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
        if (!sender.hasPermission("ChatRooms.create")) {
            sender.sendMessage(MessageManager.noPermission);
        } else if (args.length == 2) {
            // "all" and "none" are refused in any letter case, before the existence check.
            if (args[1].equalsIgnoreCase("all") || args[1].equalsIgnoreCase("none")) {
                sender.sendMessage(MessageManager.reservedName(args[1]));
            } else if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
                sender.sendMessage(MessageManager.roomAlreadyExist);
            } else {
                try {
                    ChatRoomManager.getInstance().createChatRoom(args[1], false,
                            "New chatroom!", UserManager.getInstance().getUserUUID(sender.getName(), true));
                    sender.sendMessage(MessageManager.pluginPrefix+" "+ChatColor.GREEN+"Chat room "+ChatColor.LIGHT_PURPLE+args[1]+ChatColor.GREEN+" successfully created!");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // E.g. "/chatroom create" alone, or with a name split into two words, lands here.
            sender.sendMessage(MessageManager.invalidNumberOfArguments);
            sender.sendMessage(MessageManager.pluginPrefix+" "+MessageManager.usageMessage("create"));
        }
    }

}
