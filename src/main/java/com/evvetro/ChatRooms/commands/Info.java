/*
 * Handles the info subcommand: after the permission, argument-count and room-existence checks, it
 * builds six coloured lines in order: a dashed header, the description, the owner, the join
 * status, the member list and the banned list. Each line comes from its own helper, which looks
 * the room up again by name through ChatRoomManager. The helpers resolve UUIDs to names through
 * UserManager and colour each name by whether Bukkit currently returns a player for that UUID.
 * Only the owner helper catches failures; the others use the looked-up room directly.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Info implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		// The permission check comes before argument validation, so a sender without
		// ChatRooms.info gets noPermission whatever they typed.
		if (sender.hasPermission("ChatRooms.info")) {
			// args[0] holds the subcommand word, so exactly two elements means a room name in
			// args[1].
			if (args.length == 2) {
				if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
					sender.sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " Please wait, fetching information");
					// All lines are built before any is sent, so an exception from any helper
					// except owner() leaves the sender with only the "please wait" notice.
					List<String> queue = new ArrayList<String>();
					queue.add(header(args[1]));
					queue.add(description(args[1]));
					queue.add(owner(args[1]));
					queue.add(openMessage(args[1]));
					queue.add(playerList(args[1]));
					queue.add(bannedPlayerList(args[1]));
					for (String current : queue) {
						sender.sendMessage(current);
					}
				} else {
					sender.sendMessage(MessageManager.roomNotExist);
				}
			} else {
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("info"));
			}
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}

	private String header(String roomName) {
		StringBuilder sb = new StringBuilder();
		// Example: for "Lobby" (5 characters), dashes = 29 and 29/2 = 14, so each loop writes 15
		// dashes and the visible line is 15 + 7 + 15 = 37 characters. Names of 35 characters give
		// -1/2 = 0, which still writes one dash per side; at 36 characters or more the loops do
		// not run.
		int dashes = (36 - roomName.length() - 2);
		sb.append(ChatColor.GRAY);
		// The loop uses <=, so it writes dashes/2 + 1 dashes on each side.
		for (int i = 0; i <= (dashes/2); i++) {
			sb.append("-");
		}
		sb.append(ChatColor.GOLD);
		sb.append("[");
		sb.append(ChatColor.GREEN);
		sb.append(roomName);
		sb.append(ChatColor.GOLD);
		sb.append("]");
		sb.append(ChatColor.GRAY);
		for (int i = 0; i <= (dashes/2); i++) {
			sb.append("-");
		}
		return sb.toString();
	}

	private String description(String roomName) {
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.GOLD);
		sb.append("Description: ");
		sb.append(ChatColor.WHITE);
		// StringBuilder.append writes the text "null" if the description is null.
		sb.append(ChatRoomManager.getInstance().getChatRoomByName(roomName).getDescription());
		return sb.toString();
	}

	private String openMessage(String roomName) {
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.GOLD);
		sb.append("Join status: ");
		if (ChatRoomManager.getInstance().getChatRoomByName(roomName).isOpen()) {
			sb.append(ChatColor.GREEN);
			sb.append("Open to public");
		} else {
			sb.append(ChatColor.RED);
			sb.append("Private");
		}
		return sb.toString();
	}

	private String playerList(String roomName) {
		List<UUID> players = ChatRoomManager.getInstance().getChatRoomByName(roomName).getPlayers();
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.GOLD);
		sb.append("Players: ");
		// The separator is added after every name but the last, so three members give two ", "
		// separators and an empty room leaves just "Players: ".
		for (int i = 0; i < players.size(); i++) {
			UUID current = players.get(i);
			String playername = UserManager.getInstance().getUserName(current, true);
			// An unresolved UUID is shown as "<ERROR>"; only an offline player goes unresolved, so it
			// is coloured red.
			if (playername == null) {
				playername = "<ERROR>";
			}
			// Online status is looked up by UUID, so red marks a member who is offline, and green
			// one who is online.
			if (Bukkit.getServer().getPlayer(current) == null) {
				sb.append(ChatColor.RED);
			} else {
				sb.append(ChatColor.GREEN);
			}
			sb.append(playername);
			if (i < (players.size() - 1)) {
				// The colour is reset to white so that the comma is not coloured like the
				// preceding name.
				sb.append(ChatColor.WHITE);
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	/**
	 * Builds its line the same way as playerList, but over the room's banned UUIDs.
	 */
	private String bannedPlayerList(String roomName) {
		List<UUID> bannedPlayers = ChatRoomManager.getInstance().getChatRoomByName(roomName).getBannedPlayers();
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.GOLD);
		sb.append("Banned Players: ");
		for (int i = 0; i < bannedPlayers.size(); i++) {
			UUID current = bannedPlayers.get(i);
			String playername = UserManager.getInstance().getUserName(current, true);
			if (playername == null) {
				playername = "<ERROR>";
			}
			if (Bukkit.getServer().getPlayer(current) == null) {
				sb.append(ChatColor.RED);
			} else {
				sb.append(ChatColor.GREEN);
			}
			sb.append(playername);
			if (i < (bannedPlayers.size() - 1)) {
				sb.append(ChatColor.WHITE);
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	private String owner(String roomName) {
		StringBuilder sb = new StringBuilder();
		sb.append(ChatColor.GOLD);
		sb.append("Owner: ");
		// Any failure in the owner lookup, an unresolved name included, is reported as a red
		// "<ERROR>" instead of ending the command, so the remaining lines are still sent.
		try {
			// GREEN is appended before the lookup, so after a failure the text holds GREEN then
			// RED then "<ERROR>"; the later RED code decides the colour.
			sb.append(ChatColor.GREEN);
			sb.append(Objects.requireNonNull(UserManager.getInstance().getUserName(ChatRoomManager.getInstance().getChatRoomByName(roomName).getOwner(), true)));
		} catch (Exception e) {
			sb.append(ChatColor.RED);
			sb.append("<ERROR>");
		}
		return sb.toString();
	}
}
