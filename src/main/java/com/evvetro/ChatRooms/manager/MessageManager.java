/*
 * Builds every chat line the plugin shows to players. Fixed texts are static strings and texts
 * with variable parts are static methods, all joined from Bukkit ChatColor codes and starting with
 * the shared pluginPrefix. usageMessage and descriptionMessage map one command keyword to its
 * syntax line and its summary. parseSpecialMessageFormat turns a room message into its final text,
 * either from a configurable format with ampersand color codes and %placeholders% or from a
 * built-in default layout. Nothing is cached between calls, so each method builds a new string
 * from its arguments.
 */
package com.evvetro.ChatRooms.manager;

import java.util.regex.Matcher;

import org.bukkit.ChatColor;

/**
 * Holds only static members and keeps no per-call state, so callers use it without an instance;
 * each text is plain string concatenation, with ChatColor values turned into their color codes by
 * string conversion.
 */
public class MessageManager
{
	// Prefix
	
	public static String pluginPrefix = ChatColor.GRAY + "[" + ChatColor.GREEN + "Chat" + ChatColor.AQUA + "Rooms" + ChatColor.GRAY + "]";
	
	
	// Generic errors
	
	public static String invalidNumberOfArguments = pluginPrefix + " " + ChatColor.RED + "Invalid number of arguments!";
	/**
	 * Shown for numeric arguments that fail to parse or are below 1, such as a page number of 0.
	 */
	public static String invalidArgumentPositiveNumber = pluginPrefix + " " + ChatColor.RED + "Invalid argument! Must be a number and at least 1";
	public static String invalidArgumentBoolean = pluginPrefix + " " + ChatColor.RED + "Invalid argument! Must be either 'true' or 'false'";
	
	public static String roomAlreadyExist = pluginPrefix + " " + ChatColor.RED + "That chat room already exists, please use another name!";
	
	/**
	 * The rejected name is set off in dark purple inside red text; for "help" the result reads
	 * "... The name help is reserved, please use another name!" after the prefix.
	 */
	public static String reservedName(String str)
	{
		return pluginPrefix + " " + ChatColor.RED + "The name " + ChatColor.DARK_PURPLE + str + ChatColor.RED + " is reserved, please use another name!";
	}
	
	public static String noPermission = pluginPrefix + " " + ChatColor.RED + "You don't have permission to do this!";
	public static String roomNotExist = pluginPrefix + " " + ChatColor.RED + "That chat room does not exist!";
	
	public static String noRoomPermission = pluginPrefix + " " + ChatColor.RED + "The chat room does not permit you to do that!";
	
	
	// Reload
	
	public static String reloadSuccess = pluginPrefix + " " + ChatColor.GREEN + "Reloaded successfully!";
	/**
	 * Tells the sender only that the reload failed and points to the server console for the cause.
	 */
	public static String reloadFail = pluginPrefix + " " + ChatColor.RED + "Reload failed! Check console for details.";
	
	
	// Msgs
	
	public static String playerNotExist(String name)
	{
		// The name is shown exactly as passed, in dark red, so a mistyped name is echoed back as
		// the user typed it.
		return pluginPrefix + " " + ChatColor.DARK_RED + name + ChatColor.RED + " is not a valid player!";
	}
	
	public static String notInRoom = pluginPrefix + " " + ChatColor.RED + "You are not in a chat room!";
	
	/**
	 * Addressed to the invited player, naming who invited them; inviteSuccess is the matching line
	 * for the player who sent the invite.
	 */
	public static String invitedToRoom(String player, String roomName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + player + ChatColor.GREEN + " invited you to the chat room " + ChatColor.DARK_PURPLE + roomName;
	}
	
	public static String uninvitedFromRoom(String player, String roomName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + player + ChatColor.RED + " revoked your invitation to the chat room " + ChatColor.DARK_PURPLE + roomName;
	}
	
	public static String inviteSuccess(String player, String roomName)
	{
		return pluginPrefix + ChatColor.GREEN + "Invited " + ChatColor.LIGHT_PURPLE + player + ChatColor.GREEN + " to the chat room " + ChatColor.DARK_PURPLE + roomName;
	}
	
	public static String uninviteSuccess(String player, String roomName)
	{
		return pluginPrefix + ChatColor.RED + "Uninvited " + ChatColor.LIGHT_PURPLE + player + ChatColor.RED + " to the chat room " + ChatColor.DARK_PURPLE + roomName;
	}
	
	/**
	 * Worded for the members already in the room ("joined this chat room"), while joinedRoom is
	 * the confirmation for the joining player and names the room instead.
	 */
	public static String joinedRoomOthers(String player)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + player + ChatColor.GREEN + " joined this chat room!";
	}
	
	public static String leftRoomOthers(String player)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + player + ChatColor.GREEN + " left this chat room!";
	}
	
	public static String joinedRoom(String roomName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Joined the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + "!";
	}
	
	public static String leftRoom(String roomName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Left the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + "!";
	}
	
	/**
	 * Names both the player and the room, so it reads as a notice about someone else's failed
	 * join, while notInvited is the line the player themselves sees.
	 */
	public static String triedToJoinRoomUninvited(String player, String roomName)
	{
		return pluginPrefix + ChatColor.LIGHT_PURPLE + player + ChatColor.RED + " tried to join the chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + ", but they were not invited!";
	}
	
	public static String triedToJoinRoomBanned(String player, String roomName)
	{
		return pluginPrefix + ChatColor.LIGHT_PURPLE + player + ChatColor.RED + " tried to join the chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + ", but they are banned!";
	}
	
	public static String notInvited(String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "You are not invited to the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	public static String banned(String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "You are banned the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	/**
	 * Takes no arguments, so the same text is returned on every call.
	 */
	public static String muted()
	{
		return pluginPrefix + " " + ChatColor.RED + "You are muted in this room and may not speak!";
	}
	
	
	// Description
	
	public static String setDescriptionOthers(String sender, String desc)
	{
		// The description is appended after a white color code with no conversion of ampersand
		// codes, so it appears as stored.
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + sender + ChatColor.GREEN + " set this chat room's description to: " + ChatColor.WHITE + desc;
	}
	
	public static String setDescription(String roomName, String desc)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Set " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + "'s description to: " + ChatColor.WHITE + desc;
	}
	
	
	// Open
	
	public static String setOpenOthers(String sender, boolean open)
	{
		// One shared head, then the boolean picks the ending: true gives "... set this chat room's
		// join status to: Open to public" in green, false gives "Private" in red.
		String newStr = pluginPrefix + " " + ChatColor.LIGHT_PURPLE + sender + ChatColor.GOLD + " set this chat room's join status to: ";
		if (open)
			newStr += ChatColor.GREEN + "Open to public";
		else
			newStr += ChatColor.RED + "Private";
		
		return newStr;
	}
	
	public static String setOpen(String roomName, boolean open)
	{
		// Same choice as setOpenOthers, but worded for the sender and naming the room.
		String newStr = pluginPrefix + " " + ChatColor.GOLD + "Set " + ChatColor.LIGHT_PURPLE + roomName + ChatColor.GOLD + "'s join status to: ";
		
		if (open)
			newStr += ChatColor.GREEN + "Open to public";
		else
			newStr += ChatColor.RED + "Private";
		
		return newStr;
	}
	
	
	// Delete
	
	public static String delete(String roomName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + " successfully deleted!";
	}
	
	public static String deleteOthers(String sender)
	{
		return pluginPrefix + " " + ChatColor.GREEN + ChatColor.LIGHT_PURPLE + sender + ChatColor.GREEN + " has deleted this chat room!";
	}
	
	
	// Spy
	
	public static String spyingIndividual(String roomName)
	{
		// Pairs with notSpyingIndividual; spyingAll and spyingNone give the matching texts for the
		// ALL and NONE choices.
		return pluginPrefix + " " + ChatColor.GREEN + "Now spying on chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + "!";
	}
	
	public static String notSpyingIndividual(String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "No longer spying on chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	public static String spyingAll()
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Now spying on all chat rooms!";
	}
	
	public static String spyingNone()
	{
		return pluginPrefix + " " + ChatColor.RED + "No longer spying on all chat rooms!";
	}
	
	
	// Usage messages
	
	public static String usageMessage(String command)
	{
		// Lower-cases the keyword first, so "Ban" and "BAN" both match "ban". The command must not
		// be null, because toLowerCase is called on it directly. These lines carry no plugin
		// prefix.
		switch (command.toLowerCase())
		{
			case "ban":
				return ChatColor.GOLD + "/cr ban" + ChatColor.LIGHT_PURPLE + " <player> [room]";
			case "create":
				return ChatColor.GOLD + "/cr create" + ChatColor.LIGHT_PURPLE + " <name>";
			case "delete":
				return ChatColor.GOLD + "/cr delete" + ChatColor.LIGHT_PURPLE + " <name>";
			case "description":
				return ChatColor.GOLD + "/cr description" + ChatColor.LIGHT_PURPLE + " <roomName> <description>";
			case "help":
				// Square brackets mark optional arguments and angle brackets required ones, as in
				// the other usage lines.
				return ChatColor.GOLD + "/cr help" + ChatColor.LIGHT_PURPLE + "[page #]";
			case "info":
				return ChatColor.GOLD + "/cr info" + ChatColor.LIGHT_PURPLE + " <roomName>";
			case "invite":
				return ChatColor.GOLD + "/cr invite" + ChatColor.LIGHT_PURPLE + " <name> [roomName]";
			case "join":
				return ChatColor.GOLD + "/cr join" + ChatColor.LIGHT_PURPLE + " <roomName>";
			case "kick":
				return ChatColor.GOLD + "/cr kick" + ChatColor.LIGHT_PURPLE + " <player> [room]";
			case "leave":
				return ChatColor.GOLD + "/cr leave";
			case "list":
				return ChatColor.GOLD + "/cr list" + ChatColor.LIGHT_PURPLE + " [page #]";
			case "mute":
				return ChatColor.GOLD + "/cr mute" + ChatColor.LIGHT_PURPLE + " <player> [room]";
			case "open":
				return ChatColor.GOLD + "/cr open" + ChatColor.LIGHT_PURPLE + " <roomName> <true|false>";
			case "spy":
				return ChatColor.GOLD + "/cr spy" + ChatColor.LIGHT_PURPLE + " <roomName|ALL|NONE>";
			case "unban":
				return ChatColor.GOLD + "/cr unban" + ChatColor.LIGHT_PURPLE + " <player> [room]";
			case "unmute":
				return ChatColor.GOLD + "/cr unmute" + ChatColor.LIGHT_PURPLE + " <player> [room]";
			case "version":
				return ChatColor.GOLD + "/cr version";
			default:
				// An unknown keyword gives an empty string rather than null, so callers can append
				// the result without a null check.
				return "";
		}
	}
	
	public static String descriptionMessage(String command)
	{
		// Uses the same 17 keywords as usageMessage, so each command that has a usage line also
		// has a summary.
		switch (command.toLowerCase())
		{
			case "ban":
				return ChatColor.GREEN + "Bans a user permanently from a chat room";
			case "create":
				return ChatColor.GREEN + "Creates a new chat room";
			case "delete":
				return ChatColor.GREEN + "Deletes an existing chat room";
			case "description":
				return ChatColor.GREEN + "Changes the description of a chat room";
			case "help":
				return ChatColor.GREEN + "Views list of commands and usages for this plugin";
			case "info":
				return ChatColor.GREEN + "Views information about a chat room";
			case "invite":
				return ChatColor.GREEN + "Invites/uninvites a user to a chat room";
			case "join":
				return ChatColor.GREEN + "Joins a chat room";
			case "kick":
				return ChatColor.GREEN + "Kicks a user from a chat room";
			case "leave":
				return ChatColor.GREEN + "Leaves the current chat room";
			case "list":
				return ChatColor.GREEN + "List all existing chat rooms";
			case "mute":
				return ChatColor.GREEN + "Mutes a user inside a chat room";
			case "open":
				return ChatColor.GREEN + "Sets a chat room's join status";
			case "spy":
				return ChatColor.GREEN + "Allows the user to see chat inside other chat rooms";
			case "unban":
				return ChatColor.GREEN + "Unbans a user from a chat room";
			case "unmute":
				return ChatColor.GREEN + "Unmutes a user inside a chat room";
			case "version":
				return ChatColor.GREEN + "Shows version and author information";
			default:
				// An unknown keyword again gives an empty string.
				return "";
		}
	}
	
	
	// Kicks, bans and mutes
	
	public static String playerNotInYourRoom(String playerName)
	{
		// Used when the room is implied by the sender's own room; playerNotInRoom names the room
		// explicitly.
		return pluginPrefix + " " + ChatColor.DARK_RED + playerName + ChatColor.RED + " is not in your chat room!";
	}
	
	public static String playerNotInRoom(String playerName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.DARK_RED + playerName + ChatColor.RED + " is not in the chat room " + ChatColor.LIGHT_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	public static String kickedOthers(String kickeeName, String kickerName)
	{
		// RESET before the kicker's name drops the red so the name shows in default formatting,
		// and RED then restores the color for the closing "!". The ban and mute texts below use
		// the same pattern.
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + kickeeName + ChatColor.RED + " was kicked from this chat room by " + ChatColor.RESET + kickerName + ChatColor.RED + "!";
	}
	
	public static String kickSuccess(String kickeeName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "Kicked " + ChatColor.LIGHT_PURPLE + kickeeName + ChatColor.RED + " from the chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	public static String kickedFromRoom(String roomName, String kickerName)
	{
		return pluginPrefix + " " + ChatColor.RED + "You were kicked from the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + " by " + ChatColor.RESET + kickerName + ChatColor.RED + "!";
	}
	
	/**
	 * Like the kick texts, this family comes in three forms: a notice to the room, a confirmation
	 * to the sender, and a line to the affected player.
	 */
	public static String bannedOthers(String bannedName, String bannerName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + bannedName + ChatColor.RED + " was banned from this chat room by " + ChatColor.RESET + bannerName + ChatColor.RED + "!";
	}
	
	public static String banSuccess(String bannedName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "Banned " + ChatColor.LIGHT_PURPLE + bannedName + ChatColor.RED + " from the chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + "!";
	}
	
	public static String bannedFromRoom(String roomName, String bannerName)
	{
		return pluginPrefix + " " + ChatColor.RED + "You were banned from the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.RED + " by " + ChatColor.RESET + bannerName + ChatColor.RED + "!";
	}
	
	/**
	 * Says "was muted by" with no room name, unlike the ban and kick notices.
	 */
	public static String mutedOthers(String mutedName, String muterName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + mutedName + ChatColor.RED + " was muted by " + ChatColor.RESET + muterName + ChatColor.RED + "!";
	}
	
	public static String muteSuccess(String mutedName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.RED + "Muted " + ChatColor.LIGHT_PURPLE + mutedName + ChatColor.RED + "!";
	}
	
	public static String mutedTarget(String roomName, String muterName)
	{
		return pluginPrefix + " " + ChatColor.RED + "You were muted" + ChatColor.RED + " by " + ChatColor.RESET + muterName + ChatColor.RED + "!";
	}
	
	public static String unbannedOthers(String bannedName, String bannerName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + bannedName + ChatColor.GREEN + " was unbanned from this chat room by " + ChatColor.RESET + bannerName + ChatColor.GREEN + "!";
	}
	
	public static String unbanSuccess(String bannedName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Unbanned " + ChatColor.LIGHT_PURPLE + bannedName + ChatColor.GREEN + " from the chat room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + "!";
	}
	
	public static String unbannedFromRoom(String roomName, String bannerName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "You were unbanned from the room " + ChatColor.DARK_PURPLE + roomName + ChatColor.GREEN + " by " + ChatColor.RESET + bannerName + ChatColor.GREEN + "!";
	}
	
	public static String unmutedOthers(String mutedName, String muterName)
	{
		return pluginPrefix + " " + ChatColor.LIGHT_PURPLE + mutedName + ChatColor.GREEN + " was unmuted by " + ChatColor.RESET + muterName + ChatColor.GREEN + "!";
	}
	
	public static String unmuteSuccess(String mutedName, String roomName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "Unmuted " + ChatColor.LIGHT_PURPLE + mutedName + ChatColor.GREEN + "!";
	}
	
	public static String unmutedTarget(String roomName, String muterName)
	{
		return pluginPrefix + " " + ChatColor.GREEN + "You were unmuted" + ChatColor.GREEN + " by " + ChatColor.RESET + muterName + ChatColor.RED + "!";
	}
	
	
	// Parsing custom format for msgs
	
	public static String parseSpecialMessageFormat(String format, String displayName, String name, String roomName, String msg)
	{
		// A null format fails here on trim. A blank format, such as "   ", skips the custom branch
		// and uses the default layout. Otherwise ampersand color codes are turned into
		// section-sign codes before placeholders are filled in, so "&7" becomes gray, while an
		// "&a" typed in a name or message is never converted and stays literal.
		if (format.trim().length() > 0)
		{
			// Colors check
			
			format = format.replaceAll("&([0-9a-flmnokr])", "§$1");
			
			// Placeholder parsing
			
			format = format.replaceAll("%[Nn][Aa][Mm][Ee]%", quote(name));
			// Each placeholder pattern spells letters as upper/lower pairs, so %DisplayName% and
			// %DISPLAYNAME% both match. %name% cannot match inside %displayname% because it needs
			// a percent sign right before "name". Each step runs over the output of the steps
			// before, so placeholder text inside an earlier value is expanded by a later step.
			format = format.replaceAll("%[Dd][Ii][Ss][Pp][Ll][Aa][Yy][Nn][Aa][Mm][Ee]%", quote(displayName));
			format = format.replaceAll("%[Rr][Oo][Oo][Mm][Nn][Aa][Mm][Ee]%", quote(roomName));
			// Example: format "&7[%roomname%] %name%: %message%" with room "Lobby", name "Steve"
			// and message "hi" becomes "§7[Lobby] Steve: hi".
			format = format.replaceAll("%[Mm][Ee][Ss][Ss][Aa][Gg][Ee]%", quote(msg));
			
			// Any percent text that is not one of the four placeholders is left unchanged in the
			// result.
			return format;
		}
		// Default layout: the room name in green inside dark purple brackets, then the display
		// name inside white angle brackets, then the message. For room "Lobby" and display name
		// "Steve" it reads "[Lobby] <Steve> hi" once colors are removed.
		return ChatColor.DARK_PURPLE + "[" + ChatColor.GREEN + roomName + ChatColor.DARK_PURPLE + "] " + ChatColor.WHITE + "<" + ChatColor.RESET + displayName + ChatColor.WHITE + "> " + msg;
	}
	
	// Makes '$' and '\' in user text literal in replaceAll
	private static String quote(String str)
	{
		// quoteReplacement escapes dollar signs and backslashes, so a message such as "costs $5"
		// is inserted as written instead of being read as a group reference. Null is passed
		// through unchanged.
		return str == null ? null : Matcher.quoteReplacement(str);
	}
}
