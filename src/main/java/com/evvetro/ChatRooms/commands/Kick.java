/*
 * Removes a named player from a room. With two arguments it acts on the sender's current room and
 * needs the target to be in the same room; with three it acts on the room named in args[2] and
 * needs the target to be a member. Either form requires the sender to own that room or hold
 * ChatRooms.kick.others. The room is notified while the target is still a member, the target is
 * told if they are online, and then the target is removed and the sender gets a confirmation.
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

public class Kick implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		// This is resolved before the permission check and reused for the ownership and
		// shared-room tests.
		UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
		if (sender.hasPermission("ChatRooms.kick")) {
			if (args.length == 2) {
				// A null result means the sender is in no room, so the two-argument form has
				// nothing to act on.
				if (ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID) != null) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID);
					// ChatRooms.kick.others lets a non-owner kick; ownership is compared by UUID.
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.kick.others")) {
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							if (ChatRoomManager.getInstance().usersInSameChatRoom(target, senderUUID)) {
								// The kicked player's name comes from UserManager rather than
								// args[1], and the broadcast runs before removeFromRoom.
								targetRoom.broadcastMessage(MessageManager.kickedOthers(UserManager.getInstance().getUserName(target, true),sender.getDisplayName()), target);
								if (Bukkit.getPlayer(target) != null) {
									Bukkit.getPlayer(target).sendMessage(MessageManager.kickedFromRoom(targetRoom.getName(), sender.getDisplayName()));
								}
								ChatRoomManager.getInstance().removeFromRoom(targetRoom, target);
								sender.sendMessage(MessageManager.kickSuccess(args[1], targetRoom.getName()));
							} else {
								sender.sendMessage(MessageManager.playerNotInYourRoom(args[1]));
							}
						} else {
							sender.sendMessage(MessageManager.playerNotExist(args[1]));
						}
					} else {
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				} else {
					sender.sendMessage(MessageManager.notInRoom);
				}
			} else if (args.length == 3) {
				// getChatRoomByName returning null stands for an unknown room here. The sender
				// does not need to be in this room.
				ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
				if (targetRoom != null) {
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.kick.others")) {
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							// Membership is tested against this room's name rather than the
							// sender's room.
							if (ChatRoomManager.getInstance().userInChatRoom(target, targetRoom.getName())) {
								targetRoom.broadcastMessage(MessageManager.kickedOthers(UserManager.getInstance().getUserName(target, true),sender.getDisplayName()), target);
								if (Bukkit.getPlayer(target) != null) {
									Bukkit.getPlayer(target).sendMessage(MessageManager.kickedFromRoom(targetRoom.getName(), sender.getDisplayName()));
								}
								ChatRoomManager.getInstance().removeFromRoom(targetRoom, target);
								sender.sendMessage(MessageManager.kickSuccess(args[1], targetRoom.getName()));
							} else {
								sender.sendMessage(MessageManager.playerNotInRoom(args[1], targetRoom.getName()));
							}
						} else {
							sender.sendMessage(MessageManager.playerNotExist(args[1]));
						}
					} else {
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("kick"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
