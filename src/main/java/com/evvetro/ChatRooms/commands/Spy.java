/*
 * Controls which rooms' chat a user watches, stored through UserManager as a spy mode plus a list
 * of lowercased room names. A holder of the spy permission can switch to all, none, or toggle any
 * existing room. Without that permission, if allow-spying-owned is set, a player may toggle only
 * rooms they own. Each toggle reads the user's list, flips whether the room's lowercased name is
 * in it, and writes the list back.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;
import com.evvetro.ChatRooms.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Spy implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		if (sender.hasPermission("ChatRooms.spy")) {
			UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
			if (args.length > 1) {
				if (args[1].equalsIgnoreCase("all")) {
					// "all" empties the individual list and sets mode ALL; "none" also empties it
					// but sets INDIVIDUAL, so afterwards only rooms toggled later are listed.
					UserManager.getInstance().setUserSpyList(senderUUID, new ArrayList<String>(), true);
					UserManager.getInstance().setUserSpyMode(senderUUID, User.SpyMode.ALL, true);
					sender.sendMessage(MessageManager.spyingAll());
				} else if (args[1].equalsIgnoreCase("none")) {
					UserManager.getInstance().setUserSpyList(senderUUID, new ArrayList<String>(), true);
					UserManager.getInstance().setUserSpyMode(senderUUID, User.SpyMode.INDIVIDUAL, true);
					sender.sendMessage(MessageManager.spyingNone());
				} else if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[1]);
					// The room's own name is lowercased, not args[1], so a room called "Lobby" is
					// stored as "lobby" however it was typed; toggling a room leaves the mode
					// unchanged.
					List<String> spyList = UserManager.getInstance().getUserSpyList(senderUUID, true);
					if (spyList.contains(targetRoom.getName().toLowerCase())) {
						spyList.remove(targetRoom.getName().toLowerCase());
						sender.sendMessage(MessageManager.notSpyingIndividual(targetRoom.getName()));
					} else {
						spyList.add(targetRoom.getName().toLowerCase());
						sender.sendMessage(MessageManager.spyingIndividual(targetRoom.getName()));
					}
					// The changed list is handed back to UserManager to store.
					UserManager.getInstance().setUserSpyList(senderUUID, spyList, true);
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("spy"));
			}
		} else if (plugin.getConfig().getBoolean("allow-spying-owned")) {
			UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
			if (args.length < 2) {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("spy"));
			} else if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
				ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[1]);
				// Only the room's owner may toggle it here.
				if (targetRoom.getOwner().equals(senderUUID)) {
					List<String> spyList = UserManager.getInstance().getUserSpyList(senderUUID, true);
					if (spyList.contains(targetRoom.getName().toLowerCase())) {
						spyList.remove(targetRoom.getName().toLowerCase());
						sender.sendMessage(MessageManager.notSpyingIndividual(targetRoom.getName()));
					} else {
						spyList.add(targetRoom.getName().toLowerCase());
						sender.sendMessage(MessageManager.spyingIndividual(targetRoom.getName()));
					}
					UserManager.getInstance().setUserSpyList(senderUUID, spyList, true);
				} else {
					sender.sendMessage(MessageManager.noRoomPermission);
				}
			} else {
				sender.sendMessage(MessageManager.roomNotExist);
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}

}
