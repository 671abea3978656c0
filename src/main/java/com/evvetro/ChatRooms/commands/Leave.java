/*
 * Takes the sender out of whichever room getChatRoomByPlayer reports, announces the departure to
 * that room and confirms it to the sender. The room is deleted when it is left empty and the
 * temporary-rooms config flag is set.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Leave implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args,
			Plugin plugin) {
		if (sender.hasPermission("ChatRooms.leave")) {
			UUID senderUUID = UserManager.getInstance().getUserUUID(
					sender.getName(), true);
			ChatRoom targetRoom = ChatRoomManager.getInstance()
					.getChatRoomByPlayer(senderUUID);
			if (targetRoom != null) {
				// Removal comes first, so the emptiness test below already excludes the sender.
				ChatRoomManager.getInstance()
						.removeFromRoom(targetRoom, senderUUID);
				targetRoom.broadcastMessage(
						MessageManager.leftRoomOthers(sender.getDisplayName()),
						UserManager.getInstance().getUserUUID(sender.getName(),
								true));
				sender.sendMessage(MessageManager.leftRoom(targetRoom.getName()));
				// Example: when the only member leaves, getPlayers() is empty, so the room is
				// removed if temporary-rooms is true and otherwise stays with no members.
				if (targetRoom.getPlayers().isEmpty()
						&& plugin.getConfig().getBoolean("temporary-rooms")) {
					ChatRoomManager.getInstance().removeChatRoom(targetRoom);
				}
			} else {
				sender.sendMessage(MessageManager.notInRoom);
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
