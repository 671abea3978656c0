/*
 * Shared signature for player subcommands, each given the sender, command, arguments and plugin.
 */
package com.evvetro.ChatRooms.commands;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public interface SubCommand {
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin);
}
