/*
 * Mutes a named player in a chat room: either the room the sender is in, when one name is given,
 * or a room named by a third argument. The sender needs the mute permission and must either own
 * the room or hold the mute-others permission. The room is notified first, the target is told if
 * online, then ChatRoomManager records the mute and the sender gets a confirmation. Both branches
 * run the same steps and differ only in how the room is found.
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

public class Mute implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		// The sender's UUID is needed because room ownership is compared against it.
		UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
		if (sender.hasPermission("ChatRooms.mute")) {
			if (args.length == 2) {
				// A null result from the by-player lookup means the sender is in no room, so this
				// form works only from inside one.
				if (ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID) != null) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID);
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.mute.others")) {
						// The target is resolved by name through UserManager; null means the name
						// is unknown and nothing is changed.
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							// The broadcast happens before the mute is applied, and the target is
							// passed in so it is left out of it.
							targetRoom.broadcastMessage(MessageManager.mutedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
							// A target who is not online still gets muted but gets no personal
							// message.
							if (Bukkit.getPlayer(target) != null) {
								Bukkit.getPlayer(target).sendMessage(MessageManager.mutedTarget(targetRoom.getName(), sender.getDisplayName()));
							}
							ChatRoomManager.getInstance().muteInRoom(targetRoom, target);
							// The confirmation repeats the name as typed, while the room notice
							// uses the name stored by UserManager.
							sender.sendMessage(MessageManager.muteSuccess(args[1], targetRoom.getName()));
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
				// In the three-argument form, args[2] names the room and the sender need not be in
				// it; a null lookup means there is no such room.
				ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
				if (targetRoom != null) {
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.mute.others")) {
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							targetRoom.broadcastMessage(MessageManager.mutedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
							if (Bukkit.getPlayer(target) != null) {
								Bukkit.getPlayer(target).sendMessage(MessageManager.mutedTarget(targetRoom.getName(), sender.getDisplayName()));
							}
							ChatRoomManager.getInstance().muteInRoom(targetRoom, target);
							sender.sendMessage(MessageManager.muteSuccess(args[1], targetRoom.getName()));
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
				// Any other argument count prints the count error followed by the usage line.
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("mute"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}

}
