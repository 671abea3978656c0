/*
 * When a player joins and is listed in a room file, tells them which room they are in and
 * announces them to the other members. Then, for operators with announce-new-updates enabled (true
 * when the key is missing), it asks Updater for the latest version and reports any difference from
 * the running one.
 */
package com.evvetro.ChatRooms.listener;

import com.evvetro.ChatRooms.Updater;
import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

public class PlayerJoinListener implements Listener{

	/**
	 * Supplies the config and the running version string.
	 */
	Plugin plugin;
	
	public PlayerJoinListener(Plugin plugin) {
		this.plugin=plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		UUID playerUUID = UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true);
		// Membership is read from the room files on disk, so it is found here at join time.
		ChatRoom playerChatRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true));
		if(playerChatRoom!=null){
			event.getPlayer().sendMessage(MessageManager.joinedRoom(playerChatRoom.getName()));
			playerChatRoom.broadcastMessage(MessageManager.joinedRoomOthers(event.getPlayer().getDisplayName()),playerUUID);
		}
		/*
		 * Checks for updates
		 */
		if(event.getPlayer().isOp() && plugin.getConfig().getBoolean("announce-new-updates",true)){
			String updateResult = Updater.checkForUpdate();
			// Null means the check failed, which is no news. Any case-insensitive difference from
			// the running version counts as an update, including an older version string.
			if(updateResult!=null && !updateResult.equalsIgnoreCase(plugin.getDescription().getVersion())){
				// Both lines are sent only when the check returned a version that differs from the
				// running one.
				event.getPlayer().sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " An update is available!");
				event.getPlayer().sendMessage(MessageManager.pluginPrefix + ChatColor.AQUA + " You are running v" + ChatColor.GOLD + plugin.getDescription().getVersion() + ChatColor.AQUA + ", latest is v" + ChatColor.GOLD + updateResult);
			}
		}
	}
}
