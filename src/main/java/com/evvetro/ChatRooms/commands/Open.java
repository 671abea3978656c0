/*
 * Sets a named room open or closed, which the list command shows as green or red. It takes exactly
 * three arguments: the subcommand, a room name and true or false. The sender needs the open
 * permission and must either own the room or hold the open-others permission. The state is changed
 * through ChatRoomManager before the sender is told and the room is notified.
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

public class Open implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
		if (sender.hasPermission("ChatRooms.open")) {
			if (args.length == 3) {
				// Existence is checked by name first, so the room fetched on the next line is
				// taken to be present.
				if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[1]);
					if (targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.open.others")) {
						// Only "true" or "false", in any letter case, are accepted; any other word
						// changes nothing and reports the boolean error.
						if (args[2].equalsIgnoreCase("true")) {
							ChatRoomManager.getInstance().setOpen(targetRoom, true);
							sender.sendMessage(MessageManager.setOpen(targetRoom.getName(), true));
							targetRoom.broadcastMessage(MessageManager.setOpenOthers(sender.getDisplayName(), true));
						} else if (args[2].equalsIgnoreCase("false")) {
							ChatRoomManager.getInstance().setOpen(targetRoom, false);
							sender.sendMessage(MessageManager.setOpen(targetRoom.getName(), false));
							targetRoom.broadcastMessage(MessageManager.setOpenOthers(sender.getDisplayName(), false));
						} else {
							sender.sendMessage(MessageManager.invalidArgumentBoolean);
						}
					} else {
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("open"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}

}
