/*
 * Plugin entry point for the chat room feature. On enable it prints a console banner, makes sure a
 * config file exists and loads it, and may check for a newer release. It then wires the /chatroom
 * command to BaseCommand and registers the chat and join listeners. Last, it hands the plugin
 * instance to the ChatRoomManager and UserManager singletons before calling init on each.
 * Disabling does no work.
 */
package com.evvetro.ChatRooms;

import com.evvetro.ChatRooms.commands.BaseCommand;
import com.evvetro.ChatRooms.listener.PlayerChatListener;
import com.evvetro.ChatRooms.listener.PlayerJoinListener;
import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatRooms extends JavaPlugin {

    @Override
    public void onEnable() {
        getServer().getConsoleSender().sendMessage(enableMessage);
        // Writes the bundled config only when none exists on disk; reloading afterwards makes
        // getConfig() reflect the file before checkUpdate reads its flags.
        saveDefaultConfig();
        reloadConfig();
        checkUpdate();
        getCommand("chatroom").setExecutor(new BaseCommand(this));
        getServer().getPluginManager().registerEvents(new PlayerChatListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        // Each singleton is given the plugin through setPlugin before its init call runs.
        ChatRoomManager.getInstance().setPlugin(this);
        ChatRoomManager.getInstance().init();
        UserManager.getInstance().setPlugin(this);
        UserManager.getInstance().init();
    }

    @Override
    public void onDisable() {
    }

    public void checkUpdate() {
        // Both config flags default to true when missing. A null result from Updater counts as a
        // failed check. Any other string that differs from the plugin.yml version, ignoring case,
        // is reported as an update, whether it is newer or not.
        if (getConfig().getBoolean("check-for-updates", true)) {
            String updateResult = Updater.checkForUpdate();
            if (updateResult == null) {
                getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix+ChatColor.RED+" Failed to check for an update!");
            } else if (!updateResult.equalsIgnoreCase(getDescription().getVersion())) {
                getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix+ChatColor.AQUA+" An update is available!");
                getServer().getConsoleSender().sendMessage(MessageManager.pluginPrefix+ChatColor.AQUA+" You are running v"+ChatColor.GOLD+getDescription().getVersion()+ChatColor.AQUA+", latest is v"+ChatColor.GOLD+updateResult);
                if (getConfig().getBoolean("announce-new-updates", true)) {
                    // Only operators who are online are told, since Bukkit.getPlayer returns null
                    // for those who are not.
                    for (OfflinePlayer current : getServer().getOperators()) {
                        if (Bukkit.getPlayer(current.getName()) != null) {
                            Bukkit.getPlayer(current.getName()).sendMessage(MessageManager.pluginPrefix+ChatColor.AQUA+" An update is available!");
                            Bukkit.getPlayer(current.getName()).sendMessage(MessageManager.pluginPrefix+ChatColor.AQUA+" You are running v"+ChatColor.GOLD+getDescription().getVersion()+ChatColor.AQUA+", latest is v"+ChatColor.GOLD+updateResult);
                        }
                    }
                }
            }
        }
    }

    /**
     * Built once when the plugin instance is created, from the plugin.yml version.
     */
    private String enableMessage = ChatColor.GREEN+"ChatRooms v"+getDescription().getVersion()+" successfully enabled!";
}
