/*
 * Handles the unmute subcommand: with args[1] alone it acts on the room the sender is in, and with
 * args[2] it acts on the room of that name. Both branches apply the same steps. First they check
 * that the sender owns the room or holds ChatRooms.unmute.others. Then they resolve args[1] to a
 * UUID, notify the room and the target if online, save the change through ChatRoomManager and
 * confirm to the sender. A failed check sends one error message and stops.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Unmute implements SubCommand{
	@Override
	public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
	// Resolved once and reused for the room lookup and the owner comparison in both branches.
	UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(),true);
		if(sender.hasPermission("ChatRooms.unmute")){
			if(args.length==2){
				// getChatRoomByPlayer rescans every room file on each call, so the next line
				// repeats that scan.
				if(ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID) != null){
					ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByPlayer(senderUUID);
					if(targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.unmute.others")){
						UUID target = UserManager.getInstance().getUserUUID(args[1],true);
						if(target!=null){
							targetRoom.broadcastMessage(MessageManager.unmutedOthers(UserManager.getInstance().getUserName(target,true), sender.getDisplayName()),target);
							// Bukkit.getPlayer returns null for offline players, so only an online
							// target gets the direct notice.
							if(Bukkit.getPlayer(target)!=null){
								Bukkit.getPlayer(target).sendMessage(MessageManager.unmutedTarget(targetRoom.getName(), sender.getDisplayName()));
							}
							// unmuteInRoom edits this loaded room object and then rewrites its
							// whole file, which is what makes the unmute persist.
							ChatRoomManager.getInstance().unmuteInRoom(targetRoom, target);
							// Echoes the name as typed in args[1], not the stored player name.
							sender.sendMessage(MessageManager.unmuteSuccess(args[1], targetRoom.getName()));
						}else{
							sender.sendMessage(MessageManager.playerNotExist(args[1]));
						}
					}else{
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				}else{
					sender.sendMessage(MessageManager.notInRoom);
				}
			}else if(args.length==3){
				// Here the sender need not be in the room, only be its owner or hold the others
				// permission.
				ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[2]);
				if(targetRoom!=null){
					if(targetRoom.getOwner().equals(senderUUID) || sender.hasPermission("ChatRooms.unmute.others")){
						UUID target = UserManager.getInstance().getUserUUID(args[1],true);
						if(target!=null){
							targetRoom.broadcastMessage(MessageManager.unmutedOthers(UserManager.getInstance().getUserName(target,true), sender.getDisplayName()),target);
							if(Bukkit.getPlayer(target)!=null){
								Bukkit.getPlayer(target).sendMessage(MessageManager.unmutedTarget(targetRoom.getName(), sender.getDisplayName()));
							}
							ChatRoomManager.getInstance().unmuteInRoom(targetRoom, target);
							sender.sendMessage(MessageManager.unmuteSuccess(args[1], targetRoom.getName()));
						}else{
							sender.sendMessage(MessageManager.playerNotExist(args[1]));
						}
					}else{
						sender.sendMessage(MessageManager.noRoomPermission);
					}
				}else{
					sender.sendMessage(MessageManager.roomNotExist);
				}
			}else{
				// Any argument count other than two or three ends here.
				sender.sendMessage(MessageManager.invalidNumberOfArguments);
				sender.sendMessage(MessageManager.usageMessage("unmute"));
			}
		}else{
			sender.sendMessage(MessageManager.noPermission);
		}
	}
	
}
