/*
 * Resolves the sender's UUID once and reuses it for the ban, invitation, ownership and membership
 * checks, while several later calls resolve it again by name. A refused join is reported to the
 * sender and, if online, to the room owner. An accepted join either rejects a repeat join to the
 * same room, or moves the sender out of their current room with notices before adding them. It
 * then announces the arrival and, when the temporary-invites config flag is set, drops their
 * invitation so it covers a single join.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Handles /join <room>, checking bans first and invitations to closed rooms second, and moving
 * the sender out of any current room.
 */
public class Join implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args,
			Plugin plugin) {
		// This runs before the permission check, so the lookup happens even for senders without
		// ChatRooms.join.
		UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
		if (sender.hasPermission("ChatRooms.join")) {
			if (args.length == 2) {
				if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[1]);
					// ChatRooms.join.banned overrides a ban. Bans are checked before invitations,
					// so a banned player who is also invited is refused as banned.
					if (ChatRoomManager.getInstance().isBanned(targetRoom, senderUUID) && !sender.hasPermission("ChatRooms.join.banned")) {
						sender.sendMessage(MessageManager.banned(args[1]));
						// The owner is notified only if Bukkit returns an online player for the
						// owner's UUID.
						if (Bukkit.getPlayer(targetRoom.getOwner()) != null) {
							Bukkit.getPlayer(targetRoom.getOwner()).sendMessage(MessageManager.triedToJoinRoomBanned(sender.getDisplayName(), args[1]));
						}
					} else {
						// An open room lets anyone in; a closed one needs an invite, the
						// ChatRooms.join.uninvited permission, or ownership of the room.
						if (!targetRoom.isOpen() && (!targetRoom.getInvitedPlayers().contains(senderUUID)) && !sender.hasPermission("ChatRooms.join.uninvited") && !targetRoom.getOwner().equals(senderUUID)) {
							sender.sendMessage(MessageManager.notInvited(args[1]));
							if (Bukkit.getPlayer(targetRoom.getOwner()) != null) {
								Bukkit.getPlayer(targetRoom.getOwner()).sendMessage(MessageManager.triedToJoinRoomUninvited(sender.getDisplayName(), args[1]));
							}
						} else {
							// The first check asks whether the sender is in any room; the nested
							// check asks whether that room is the target.
							if (ChatRoomManager.getInstance().userInChatRoom(UserManager.getInstance().getUserUUID(sender.getName(), true))) {
								if (ChatRoomManager.getInstance().userInChatRoom(senderUUID, targetRoom.getName())) {
									sender.sendMessage(MessageManager.pluginPrefix + ChatColor.RED + " You are already in that room!");
								} else {
									// The old room is found through getChatRoomByPlayer for the
									// notice, the broadcast and the removal, so removeFromRoom
									// must come after the first two lookups that depend on the
									// sender's current membership.
									sender.sendMessage(MessageManager.leftRoom(ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(sender.getName(), true)).getName()));
									ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(sender.getName(), true)).broadcastMessage(MessageManager.leftRoomOthers(sender.getName()), UserManager.getInstance().getUserUUID(sender.getName(), true));
									ChatRoomManager.getInstance().removeFromRoom(ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(sender.getName(), true)), UserManager.getInstance().getUserUUID(sender.getName(), true));
									// The sender is added to the target only after leaving the old
									// room.
									ChatRoomManager.getInstance().addToRoom(targetRoom, senderUUID);
									sender.sendMessage(MessageManager.joinedRoom(args[1]));
									targetRoom.broadcastMessage(MessageManager.joinedRoomOthers(sender.getDisplayName()), UserManager.getInstance().getUserUUID(sender.getName(), true));
									// uninviteToRoom is called whenever the flag is set, including
									// for open-room joins and owners who were never invited.
									if (plugin.getConfig().getBoolean("temporary-invites")) {
										ChatRoomManager.getInstance().uninviteToRoom(targetRoom, senderUUID);
									}
								}
							} else {
								// The sender is in no room, so they are added directly, with the
								// same announcement and invitation handling as a move.
								ChatRoomManager.getInstance().addToRoom(targetRoom, senderUUID);
								sender.sendMessage(MessageManager.joinedRoom(args[1]));
								targetRoom.broadcastMessage(MessageManager.joinedRoomOthers(sender.getDisplayName()), UserManager.getInstance().getUserUUID(sender.getName(), true));
								if (plugin.getConfig().getBoolean("temporary-invites")) {
									ChatRoomManager.getInstance().uninviteToRoom(targetRoom, senderUUID);
								}
							}
						}
					}
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("join"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}
}
