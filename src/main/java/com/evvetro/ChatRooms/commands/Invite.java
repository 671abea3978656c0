/*
 * Toggles a player's invitation to a room: if the named player is not on the room's invited list
 * they are invited, otherwise uninvited, and the sender is told which, as is the target if they
 * are online. With two arguments the room is the one the sender currently belongs to; with three
 * it is looked up by the name in args[2]. In both forms only the room's owner may toggle, judged
 * by comparing the owner UUID with the sender's resolved UUID. Any exception in either form is
 * only printed to the console, and the sender receives no reply.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Invite implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		if (sender.hasPermission("ChatRooms.invite")) {
			// Two arguments: args[1] is the player, and the room comes from the sender's current
			// membership.
			if (args.length == 2) {
				try {
					// The target is resolved first, so an unknown player is reported even if the
					// sender is in no room.
					if (UserManager.getInstance().getUserUUID(args[1], true) == null) {
						sender.sendMessage(MessageManager.playerNotExist(args[1]));
					} else {
						ChatRoom userRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(sender.getName(), true));
						if (userRoom == null) {
							sender.sendMessage(MessageManager.notInRoom);
						} else if (userRoom.getOwner().equals(UserManager.getInstance().getUserUUID(sender.getName(), true))) {
							// Whether the target is already invited decides the direction, so
							// sending the same invite twice removes the invitation again.
							if (!userRoom.getInvitedPlayers().contains(UserManager.getInstance().getUserUUID(args[1], true))) {
								ChatRoomManager.getInstance().inviteToRoom(userRoom, UserManager.getInstance().getUserUUID(args[1], true));
								sender.sendMessage(MessageManager.inviteSuccess(args[1], userRoom.getName()));
								// The online target is looked up by name; an offline target gets
								// no message, only the stored change.
								if (Bukkit.getPlayer(args[1]) != null) {
									Bukkit.getPlayer(args[1]).sendMessage(MessageManager.invitedToRoom(sender.getName(), userRoom.getName()));
								}
							} else {
								ChatRoomManager.getInstance().uninviteToRoom(userRoom, UserManager.getInstance().getUserUUID(args[1], true));
								sender.sendMessage(MessageManager.uninviteSuccess(args[1], userRoom.getName()));
								if (Bukkit.getPlayer(args[1]) != null) {
									Bukkit.getPlayer(args[1]).sendMessage(MessageManager.uninvitedFromRoom(sender.getName(), userRoom.getName()));
								}
							}
						} else {
							sender.sendMessage(MessageManager.noRoomPermission);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (args.length == 3) {
				try {
					if (UserManager.getInstance().getUserUUID(args[1], true) == null) {
						sender.sendMessage(MessageManager.playerNotExist(args[1]));
					} else if (!ChatRoomManager.getInstance().chatRoomExists(args[2])) {
						sender.sendMessage(MessageManager.roomNotExist);
					} else {
						ChatRoom userRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
						if (userRoom.getOwner().equals(UserManager.getInstance().getUserUUID(sender.getName(), true))) {
							if (!userRoom.getInvitedPlayers().contains(UserManager.getInstance().getUserUUID(args[1], true))) {
								ChatRoomManager.getInstance().inviteToRoom(userRoom, UserManager.getInstance().getUserUUID(args[1], true));
								sender.sendMessage(MessageManager.inviteSuccess(args[1], userRoom.getName()));
								if (Bukkit.getPlayer(args[1]) != null) {
									Bukkit.getPlayer(args[1]).sendMessage(MessageManager.invitedToRoom(sender.getName(), userRoom.getName()));
								}
							} else {
								ChatRoomManager.getInstance().uninviteToRoom(userRoom, UserManager.getInstance().getUserUUID(args[1], true));
								sender.sendMessage(MessageManager.uninviteSuccess(args[1], userRoom.getName()));
								if (Bukkit.getPlayer(args[1]) != null) {
									Bukkit.getPlayer(args[1]).sendMessage(MessageManager.uninvitedFromRoom(sender.getName(), userRoom.getName()));
								}
							}
						} else {
							sender.sendMessage(MessageManager.noRoomPermission);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("invite"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
