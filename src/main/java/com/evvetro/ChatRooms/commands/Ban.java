/*
 * Handles the ban subcommand in two forms: with only a player name it targets the room the sender
 * is in now, and with a room name as a third argument it targets that room. Both forms first check
 * the ChatRooms.ban permission. They then require the sender to own the room or hold
 * ChatRooms.ban.others. Last, both run the same steps: notify the room, notify the target if
 * online, remove the target from the room, and record the ban through ChatRoomManager.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Ban implements SubCommand {

    @Override
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
        // Resolved before the permission check; both forms compare it against the room owner.
        UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
        if (!sender.hasPermission("ChatRooms.ban")) {
            sender.sendMessage(MessageManager.noPermission);
        } else if (args.length == 2) {
            if (ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID) != null) {
                ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID);
                if (!targetRoom.getOwner().equals(senderUUID) && !sender.hasPermission("ChatRooms.ban.others")) {
                    sender.sendMessage(MessageManager.noRoomPermission);
                } else {
                    // Ban target user
                    UUID target = UserManager.getInstance().getUserUUID(args[1], true);
                    if (target != null) {
                        targetRoom.broadcastMessage(MessageManager.bannedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
                        if (Bukkit.getPlayer(target) != null) {
                            Bukkit.getPlayer(target).sendMessage(MessageManager.bannedFromRoom(targetRoom.getName(), sender.getDisplayName()));
                        }
                        // Offline targets are always removed. An online target holding
                        // ChatRooms.join.banned stays in the room, but the ban below is still
                        // recorded.
                        if (Bukkit.getPlayer(target) == null || !Bukkit.getPlayer(target).hasPermission("ChatRooms.join.banned")) {
                            ChatRoomManager.getInstance().removeFromRoom(targetRoom, target);
                        }
                        ChatRoomManager.getInstance().banFromRoom(targetRoom, target);
                        // The success text echoes args[1] as typed, not the name stored by
                        // UserManager.
                        sender.sendMessage(MessageManager.banSuccess(args[1], targetRoom.getName()));
                    } else {
                        sender.sendMessage(MessageManager.playerNotExist(args[1]));
                    }
                }
            } else {
                sender.sendMessage(MessageManager.notInRoom);
            }
        } else if (args.length == 3) {
            // Looked up by args[2]; a null room gives roomNotExist here, where the two-argument
            // form gives notInRoom.
            ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
            if (targetRoom != null) {
                if (!targetRoom.getOwner().equals(senderUUID) && !sender.hasPermission("ChatRooms.ban.others")) {
                    sender.sendMessage(MessageManager.noRoomPermission);
                } else {
                    // Ban target user
                    UUID target = UserManager.getInstance().getUserUUID(args[1], true);
                    if (target != null) {
                        targetRoom.broadcastMessage(MessageManager.bannedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
                        if (Bukkit.getPlayer(target) != null) {
                            Bukkit.getPlayer(target).sendMessage(MessageManager.bannedFromRoom(targetRoom.getName(), sender.getDisplayName()));
                        }
                        if (Bukkit.getPlayer(target) == null || !Bukkit.getPlayer(target).hasPermission("ChatRooms.join.banned")) {
                            ChatRoomManager.getInstance().removeFromRoom(targetRoom, target);
                        }
                        ChatRoomManager.getInstance().banFromRoom(targetRoom, target);
                        sender.sendMessage(MessageManager.banSuccess(args[1], targetRoom.getName()));
                    } else {
                        sender.sendMessage(MessageManager.playerNotExist(args[1]));
                    }
                }
            } else {
                sender.sendMessage(MessageManager.roomNotExist);
            }
        } else {
            // Reached for any count other than two or three, counting the subcommand name itself
            // at args[0]; e.g. "/chatroom ban" alone lands here.
            sender.sendMessage(MessageManager.invalidNumberOfArguments);
            sender.sendMessage(MessageManager.usageMessage("ban"));
        }
    }

}
