/*
 * Takes over chat from players who are listed in a room and redelivers it only to that room's
 * online members and to spying users outside it, cancelling the normal broadcast. Muted players
 * without ChatRooms.chat.muted get a muted notice instead. If anything throws, the stack trace is
 * printed and the event is uncancelled, so the message falls back to normal chat. Players in no
 * room chat normally.
 */
package com.evvetro.ChatRooms.listener;

import com.evvetro.ChatRooms.commands.BaseCommand;
import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener {
	/**
	 * HIGH runs after lower-priority handlers, so a cancellation they made is seen by the check
	 * below.
	 */
	@EventHandler(priority = EventPriority.HIGH)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
		if(!event.isCancelled()){//If the event is cancelled, then don't mess with it
		    if(ChatRoomManager.getInstance().userInChatRoom(UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true))) {
		    	try{
		    		// Cancelled up front so normal chat is suppressed; the catch blocks undo this
		    		// on failure.
		    		event.setCancelled(true);
		    		try{
		    			// If the player's room cannot be loaded, the NullPointerException is
		    			// caught below and the message goes to public chat.
		    			String roomName = ChatRoomManager.getInstance().getChatRoomByPlayer(UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true)).getName();
		    			// A sender may speak when absent from the muted list or when holding the
		    			// bypass permission.
		    			if(!ChatRoomManager.getInstance().isMuted(ChatRoomManager.getInstance().getChatRoomByName(roomName), UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true)) || event.getPlayer().hasPermission("ChatRooms.chat.muted")){
			    			String message = event.getMessage();
		    				String playerDisplayName = event.getPlayer().getDisplayName(); //Get the player display name
		    				for(UUID current : ChatRoomManager.getInstance().getChatRoomByName(roomName).getPlayers()){
		    					Player currentP = Bukkit.getPlayer(current);
		    					if(currentP!=null){
		    						// The format is read from the special-message-format config
		    						// key for each recipient and filled with display name, account
		    						// name, room name and message.
		    						currentP.sendMessage(MessageManager.parseSpecialMessageFormat(BaseCommand.plugin.getConfig().getString("special-message-format"),playerDisplayName, event.getPlayer().getName(), roomName, message));
		    					}
		    				}
		    				for(UUID current: UserManager.getInstance().getSpyingUsers(roomName)){
		    					// Spies who are members of the sender's room already got the
		    					// message in the loop above, so this check keeps them from
		    					// receiving it twice.
		    					if(!ChatRoomManager.getInstance().usersInSameChatRoom(current, UserManager.getInstance().getUserUUID(event.getPlayer().getName(),true))){//Filter spied messages that are from players in that room
		    						Player currentP = Bukkit.getPlayer(current);
			    					if(currentP!=null){
			    						currentP.sendMessage(MessageManager.parseSpecialMessageFormat(BaseCommand.plugin.getConfig().getString("special-message-format"),playerDisplayName, event.getPlayer().getName(), roomName, message));
			    					}
		    					}
		    				}
		    			}else{
		    				// Staying cancelled means a muted message reaches no one.
		    				event.setCancelled(true);
			    			event.getPlayer().sendMessage(MessageManager.muted());
		    			}
		    		}catch(NullPointerException e1){
			    		e1.printStackTrace();
			    		event.setCancelled(false);
		    		}
		    	}catch(Exception e){
		    		e.printStackTrace();
		    		event.setCancelled(false);
		    	}
		    }else{//Do not cancel, allow the event to go through
		    	event.setCancelled(false);
		    }
		}
	}
}
