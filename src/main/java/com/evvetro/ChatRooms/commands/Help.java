/*
 * Shows a paged list of the subcommands in BaseCommand.cmdList, five per page. Each entry is its
 * usage text followed by its description from MessageManager. An optional page number in args[1]
 * picks the page; without it, page 1 is shown. The header reports the entry range shown, the list
 * size and the page count, and each shown page is framed by two gray divider lines.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.MessageManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Help implements SubCommand {

    @Override
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
        if (!sender.hasPermission("ChatRooms.help")) {
            sender.sendMessage(MessageManager.noPermission);
        } else {
            // The page count and every range computed below derive from this value.
            int commandsPerPage = 5;
            // Rounds up, so 17 entries give 4 pages.
            int pages = (int) Math.ceil((double) BaseCommand.cmdList.size() / commandsPerPage);
            // Entries on the final partial page: 17 % 5 = 2. A value of 0 means the last page is
            // full.
            int lastPage = BaseCommand.cmdList.size() % commandsPerPage;

            if (args.length > 1) {
                try {
                    // Valid pages run from 1 to pages, so with 17 entries both "0" and "5" fall
                    // through to the No such page message. The argument is parsed anew for each
                    // use.
                    if (Integer.parseInt(args[1]) > 0 && Integer.parseInt(args[1]) <= pages) {
                        int pageNumber = Integer.parseInt(args[1]);
                        sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                        // Pages before the last always hold a full five: page 2 shows "6-10", from
                        // indexes 5 through 9.
                        if (pageNumber < pages) {
                            sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Showing commands " + ChatColor.LIGHT_PURPLE
                                    + String.valueOf(((pageNumber - 1) * commandsPerPage) + 1) + ChatColor.GOLD + "-" + ChatColor.LIGHT_PURPLE
                                    + (commandsPerPage * (pageNumber)) + ChatColor.GOLD + " of " + ChatColor.LIGHT_PURPLE + BaseCommand.cmdList.size()
                                    + ChatColor.GOLD + " (page " + ChatColor.RED + pageNumber + ChatColor.GOLD + " of " + ChatColor.RED
                                    + pages + ChatColor.GOLD + ")");
                            for (int i = commandsPerPage * (pageNumber - 1); i < commandsPerPage * pageNumber; i++) {
                                sender.sendMessage(MessageManager.usageMessage(BaseCommand.cmdList.get(i)) + ChatColor.GREEN + " - " + MessageManager.descriptionMessage(BaseCommand.cmdList.get(i)));
                            }
                        } else {
                            // A positive lastPage means the final page is partial, so its header
                            // ends at the last entry number rather than at a multiple of five.
                            if (lastPage > 0) {
                                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Showing commands " + ChatColor.LIGHT_PURPLE
                                        + String.valueOf(((pageNumber - 1) * commandsPerPage) + 1) + ChatColor.GOLD + "-" + ChatColor.LIGHT_PURPLE
                                        + String.valueOf(lastPage + (commandsPerPage * (pageNumber - 1))) + ChatColor.GOLD + " of " + ChatColor.LIGHT_PURPLE + BaseCommand.cmdList.size()
                                        + ChatColor.GOLD + " (page " + ChatColor.RED + pageNumber + ChatColor.GOLD + " of " + ChatColor.RED
                                        + pages + ChatColor.GOLD + ")");
                                // A partial last page: page 4 with 17 entries covers indexes 15
                                // and 16, shown as "16-17".
                                for (int i = commandsPerPage * (pageNumber - 1); i < lastPage + (commandsPerPage * (pageNumber - 1)); i++) {
                                    sender.sendMessage(MessageManager.usageMessage(BaseCommand.cmdList.get(i)) + ChatColor.GREEN + " - " + MessageManager.descriptionMessage(BaseCommand.cmdList.get(i)));
                                }
                            } else {
                                // Reached when the list size is an exact multiple of five; e.g.
                                // with 15 entries, page 3 shows "11-15", from indexes 10 through
                                // 14.
                                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Showing commands " + ChatColor.LIGHT_PURPLE
                                        + String.valueOf(((pageNumber - 1) * commandsPerPage) + 1) + ChatColor.GOLD + "-" + ChatColor.LIGHT_PURPLE
                                        + String.valueOf(commandsPerPage * pageNumber) + ChatColor.GOLD + " of " + ChatColor.LIGHT_PURPLE + BaseCommand.cmdList.size()
                                        + ChatColor.GOLD + " (page " + ChatColor.RED + pageNumber + ChatColor.GOLD + " of " + ChatColor.RED
                                        + pages + ChatColor.GOLD + ")");
                                for (int i = commandsPerPage * (pageNumber - 1); i < commandsPerPage * pageNumber; i++) {
                                    sender.sendMessage(MessageManager.usageMessage(BaseCommand.cmdList.get(i)) + ChatColor.GREEN + " - " + MessageManager.descriptionMessage(BaseCommand.cmdList.get(i)));
                                }
                            }
                        }
                        sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                    } else {
                        // Out-of-range numbers, including negatives, get this message, which names
                        // the valid range from 1 to pages.
                        sender.sendMessage(MessageManager.pluginPrefix+ChatColor.RED+"No such page "+args[1]+"! Must be "+ChatColor.LIGHT_PURPLE+"1"+ChatColor.RED+"-"+ChatColor.LIGHT_PURPLE+pages);
                    }
                } catch (NumberFormatException e) {
                    // Non-numeric input such as "two" makes parseInt throw, and the sender gets
                    // invalidArgumentPositiveNumber.
                    sender.sendMessage(MessageManager.invalidArgumentPositiveNumber);
                }
            } else {
                // With no page argument, page 1 is shown with the full-page header and entries 0
                // through 4.
                int pageNumber = 1;
                sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                sender.sendMessage(MessageManager.pluginPrefix + ChatColor.GOLD + " Showing commands " + ChatColor.LIGHT_PURPLE
                        + String.valueOf(((pageNumber - 1) * commandsPerPage) + 1) + ChatColor.GOLD + "-" + ChatColor.LIGHT_PURPLE
                        + (commandsPerPage * (pageNumber)) + ChatColor.GOLD + " of " + ChatColor.LIGHT_PURPLE + BaseCommand.cmdList.size()
                        + ChatColor.GOLD + " (page " + ChatColor.RED + pageNumber + ChatColor.GOLD + " of " + ChatColor.RED
                        + pages + ChatColor.GOLD + ")");
                for (int i = commandsPerPage * (pageNumber - 1); i < commandsPerPage * pageNumber; i++) {
                    sender.sendMessage(MessageManager.usageMessage(BaseCommand.cmdList.get(i)) + ChatColor.GREEN + " - " + MessageManager.descriptionMessage(BaseCommand.cmdList.get(i)));
                }
                sender.sendMessage(ChatColor.GRAY + "=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
            }
        }
    }
}
