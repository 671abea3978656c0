/*
 * Lists chat room names for a player with the list permission, colouring each name green when its
 * room reports open and red when it does not, with gold commas between names. Up to 50 rooms go on
 * one line. Above 50, the names are split into pages of 50, chosen by the optional second
 * argument, with a header showing the range and page count and a hint line. All data comes from
 * the ChatRoomManager singleton, and each name is looked up again to read its open state. The
 * names are collected in one builder that is sent last, so in the paged case that line arrives
 * after the header and the hint.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ListChatRooms implements SubCommand {

	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
		if (sender.hasPermission("ChatRooms.list")) {
			// Holds the single line of names, or the no-rooms notice, that is sent at the end of
			// the permission branch; it stays empty when the page argument is rejected.
			StringBuilder sb = new StringBuilder();
			if (ChatRoomManager.getInstance().getChatRoomNames().size() > 0) {
				if (ChatRoomManager.getInstance().getChatRoomNames().size() > 50) {
					// The page count rounds up: 120 rooms give 120 / 50.0 = 2.4, so 3 pages, while
					// 100 rooms give exactly 2.
					int pages = (int) Math.ceil(ChatRoomManager.getInstance().getChatRoomNames().size() / 50.0);
					int lastPage = ChatRoomManager.getInstance().getChatRoomNames().size() % 50;
					// With no page argument the first page, indices 0 to 49, is shown.
					if (args.length < 2) {
						sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Chat rooms " + ChatColor.DARK_PURPLE + "1-50" + ChatColor.GOLD + " (Page" + ChatColor.LIGHT_PURPLE + " 1 " + ChatColor.GOLD + "of " + ChatColor.LIGHT_PURPLE + pages + ChatColor.GOLD + "):");
						sb.append(MessageManager.pluginPrefix + " ");
						for (int i = 0; i < 50; i++) {
							String room = ChatRoomManager.getInstance().getChatRoomNames().get(i);
							if (ChatRoomManager.getInstance().getChatRoomByName(room).isOpen()) {
								sb.append(ChatColor.GREEN);
							} else {
								sb.append(ChatColor.RED);
							}
							sb.append(ChatRoomManager.getInstance().getChatRoomNames().get(i));
							// A separator follows every name except the last in the whole list;
							// since this branch has more than 50 rooms, all 50 names here get one.
							if (i < ChatRoomManager.getInstance().getChatRoomNames().size() - 1) {
								sb.append(ChatColor.GOLD);
								sb.append(", ");
							}
						}
						sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Use" + ChatColor.LIGHT_PURPLE + " /chatroom list [page #]" + ChatColor.GOLD + " to see more");
					} else {
						// Text that is not a number of at most nine digits gets the number warning
						// before Integer.parseInt could throw on it.
						if (!args[1].matches("[0-9]{1,9}") || Integer.parseInt(args[1]) < 1) {
							// Reached for non-digit text, more than nine digits, or 0, which
							// matches the pattern but fails the lower bound.
							sender.sendMessage(MessageManager.invalidArgumentPositiveNumber);
						} else if (Integer.parseInt(args[1]) <= pages) {
							// Bounds for page n are 50*(n-1) inclusive to 50*n exclusive, e.g.
							// page 3 covers indices 100 to 149; the header counts from 1 and stops
							// at the last room, as "101-120" for 120 rooms.
							int first = (50 * (Integer.parseInt(args[1]) - 1));
							// The end index is exclusive and can pass the room count on the final
							// page, so the header and the loop cap it with Math.min; for 120
							// rooms, page 3 runs i from 100 to 119.
							int last = (50 * Integer.parseInt(args[1]));
							sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Chat rooms " + ChatColor.DARK_PURPLE + (first + 1) + "-" + Math.min(last, ChatRoomManager.getInstance().getChatRoomNames().size()) + ChatColor.GOLD + " (Page " + ChatColor.LIGHT_PURPLE + args[1] + ChatColor.GOLD + " of " + ChatColor.LIGHT_PURPLE + pages + ChatColor.GOLD + "):");
							sb.append(MessageManager.pluginPrefix + " ");
							for (int i = first; i < Math.min(last, ChatRoomManager.getInstance().getChatRoomNames().size()); i++) {
								String room = ChatRoomManager.getInstance().getChatRoomNames().get(i);
								if (ChatRoomManager.getInstance().getChatRoomByName(room).isOpen()) {
									sb.append(ChatColor.GREEN);
								} else {
									sb.append(ChatColor.RED);
								}
								sb.append(ChatRoomManager.getInstance().getChatRoomNames().get(i));
								// Only the last room of the whole list gets no trailing separator,
								// so only the final page ends without a comma.
								if (i < ChatRoomManager.getInstance().getChatRoomNames().size() - 1) {
									sb.append(ChatColor.GOLD);
									sb.append(", ");
								}
							}
							sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Use" + ChatColor.LIGHT_PURPLE + " /chatroom list [page #]" + ChatColor.GOLD + " to see more");
						} else {
							// Reached when the number is well formed but larger than the page
							// count, for example page 4 of 3; nothing is added to the builder.
							sender.sendMessage(MessageManager.pluginPrefix + ChatColor.RED + "No such page " + ChatColor.DARK_RED + args[1] + ChatColor.RED + ", must be at most " + ChatColor.DARK_PURPLE + pages);
						}
					}
				} else {
					// With 1 to 50 rooms, every name goes on one line and no paging is done.
					sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " All chat rooms:");
					sb.append(MessageManager.pluginPrefix + " ");
					for (int i = 0; i < ChatRoomManager.getInstance().getChatRoomNames().size(); i++) {
						String room = ChatRoomManager.getInstance().getChatRoomNames().get(i);
						if (ChatRoomManager.getInstance().getChatRoomByName(room).isOpen()) {
							sb.append(ChatColor.GREEN);
						} else {
							sb.append(ChatColor.RED);
						}
						sb.append(ChatRoomManager.getInstance().getChatRoomNames().get(i));
						if (i < ChatRoomManager.getInstance().getChatRoomNames().size() - 1) {
							sb.append(ChatColor.GOLD);
							sb.append(", ");
						}
					}
				}
			} else {
				// When there are no rooms at all, a red notice takes the place of the list.
				sb.append(MessageManager.pluginPrefix + " ");
				sb.append(ChatColor.RED);
				sb.append("No chat rooms");
			}
			sender.sendMessage(sb.toString());
		} else {
			sender.sendMessage(MessageManager.noPermission);
		}
	}

}
