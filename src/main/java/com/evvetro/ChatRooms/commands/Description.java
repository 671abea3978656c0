/*
 * Handles the description subcommand. The room is named in args[1], and every later argument forms
 * the new description. That text is stored through ChatRoomManager, echoed to the sender and
 * broadcast to the room.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;
import com.evvetro.ChatRooms.model.ChatRoom;

import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Description implements SubCommand {

    @Override
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
        UUID senderUUID = UserManager.getInstance().getUserUUID(sender.getName(), true);
        if (!sender.hasPermission("ChatRooms.description")) {
            sender.sendMessage(MessageManager.noPermission);
        } else if (args.length >= 3) {
            if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
                ChatRoom targetRoom = ChatRoomManager.getInstance().getChatRoomByName(args[1]);
                // Owners may always change their own room; anyone else needs
                // ChatRooms.description.others.
                if (!targetRoom.getOwner().equals(senderUUID) && !sender.hasPermission("ChatRooms.description.others")) {
                    sender.sendMessage(MessageManager.noRoomPermission);
                } else {
                    StringBuilder sb = new StringBuilder();
                    // Words are joined with a space after each one, so "description lobby Hello
                    // world" stores "Hello world " with a trailing space.
                    for (int i = 2; i < args.length; i++) {
                        sb.append(args[i]);
                        sb.append(" ");
                    }
                    ChatRoomManager.getInstance().setDescription(targetRoom, sb.toString());
                    sender.sendMessage(MessageManager.setDescription(targetRoom.getName(), sb.toString()));
                    targetRoom.broadcastMessage(MessageManager.setDescriptionOthers(sender.getDisplayName(), sb.toString()));
                }
            } else {
                sender.sendMessage(MessageManager.roomNotExist);
            }
        } else {
            sender.sendMessage(MessageManager.invalidNumberOfArguments);
            sender.sendMessage(MessageManager.usageMessage("description"));
        }
    }

}
