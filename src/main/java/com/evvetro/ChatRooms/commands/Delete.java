/*
 * Handles the delete subcommand for the room named in args[1]. After the permission and ownership
 * checks, it tells the room's members, removes the room through ChatRoomManager, and confirms to
 * the sender.
 */
package com.evvetro.ChatRooms.commands;

import com.evvetro.ChatRooms.manager.ChatRoomManager;
import com.evvetro.ChatRooms.manager.MessageManager;
import com.evvetro.ChatRooms.manager.UserManager;

import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Delete implements SubCommand {

    @Override
    public void onCommand(Player sender, Command cmd, String[] args, Plugin plugin) {
        if (!sender.hasPermission("ChatRooms.delete")) {
            sender.sendMessage(MessageManager.noPermission);
        } else if (args.length == 2) {
            if (ChatRoomManager.getInstance().chatRoomExists(args[1])) {
                try {
                    // Objects.equals treats a null owner or an unresolved sender UUID as a
                    // mismatch instead of throwing; the sender then needs ChatRooms.delete.others.
                    if (!Objects.equals(ChatRoomManager.getInstance().getChatRoomByName(args[1]).getOwner(), UserManager.getInstance().getUserUUID(sender.getName(), true)) && !sender.hasPermission("ChatRooms.delete.others")) {
                        sender.sendMessage(MessageManager.noRoomPermission);
                    } else {
                        // The notice goes out first, while the room is still registered under
                        // args[1]; each step looks the room up again by that name.
                        ChatRoomManager.getInstance().getChatRoomByName(args[1]).broadcastMessage(MessageManager.deleteOthers(sender.getDisplayName()));
                        ChatRoomManager.getInstance().removeChatRoom(ChatRoomManager.getInstance().getChatRoomByName(args[1]));
                        sender.sendMessage(MessageManager.delete(args[1]));
                    }
                } catch (Exception e) {
                    // Exceptions are only printed to the server log; the sender gets no reply in
                    // that case.
                    e.printStackTrace();
                }
            } else {
                sender.sendMessage(MessageManager.roomNotExist);
            }
        } else {
            sender.sendMessage(MessageManager.invalidNumberOfArguments);
            sender.sendMessage(MessageManager.usageMessage("delete"));
        }
    }

}
