/*
 * Lifts a room ban on a named player: either in the room the sender is in, when one name is given,
 * or in a room named by a third argument. The sender needs the unban permission and must either
 * own the room or hold the unban-others permission. The room is notified first, the target is told
 * if online, then ChatRoomManager removes the ban and the sender gets a confirmation. Both
 * branches run the same steps and differ only in how the room is found.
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

public class Unban implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		// The sender's UUID is resolved first because ownership checks in both branches compare
		// against it.
		UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
		if (sender.hasPermission("ChatRooms.unban")) {
			if (args.length == 2) {
				// A null result means the sender is in no room, so this form works only from
				// inside one.
				if (ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID) != null) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID);
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.unban.others")) {
						// A null UUID means the name is unknown to UserManager, and nothing is
						// changed.
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							// The target is passed as the second argument so the room notice goes
							// to the others while the target gets its own message next.
							targetRoom.broadcastMessage(MessageManager.unbannedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
							// An offline target still has the ban removed but receives no message.
							if (Bukkit.getPlayer(target) != null) {
								Bukkit.getPlayer(target).sendMessage(MessageManager.unbannedFromRoom(targetRoom.getName(), sender.getDisplayName()));
							}
							ChatRoomManager.getInstance().unbanFromRoom(targetRoom, target);
							sender.sendMessage(MessageManager.unbanSuccess(args[1], targetRoom.getName()));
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
				// Here args[2] names the room, so the sender can act on a room they are not in;
				// null means there is no such room.
				ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
				if (targetRoom != null) {
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.unban.others")) {					
						UUID target = UserManager.getInstance().getUserUUID(args[1], true);
						if (target != null) {
							targetRoom.broadcastMessage(MessageManager.unbannedOthers(UserManager.getInstance().getUserName(target, true), sender.getDisplayName()), target);
							if (Bukkit.getPlayer(target) != null) {
								Bukkit.getPlayer(target).sendMessage(MessageManager.unbannedFromRoom(targetRoom.getName(), sender.getDisplayName()));
							}
							ChatRoomManager.getInstance().unbanFromRoom(targetRoom, target);
							sender.sendMessage(MessageManager.unbanSuccess(args[1], targetRoom.getName()));
						} else {
							sender.sendMessage(MessageManager.playerNotExist(args[1]));
						}
					}  else {
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				// Any other argument count prints the count error followed by the unban usage
				// line.
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("unban"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
