/*
 * Stores each chat room as a YAML file named after its lowercased name in a chatrooms folder under
 * the plugin data folder. ChatRoom objects are rebuilt from those files on every lookup rather
 * than cached. Mutators change the passed room object and then save it whole, rewriting every
 * field and the four UUID lists. It is a lazily created singleton: setPlugin must be called before
 * init or any file access, since the folder path comes from the plugin. getRoomFile returns null
 * for names that resolve outside that folder, and save, load and remove treat that as failure.
 */
package com.evvetro.ChatRooms.manager;

import com.evvetro.ChatRooms.model.ChatRoom;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * 
 * The class used to manage controlling, creating, and viewing the chat rooms
 *
 */
public class ChatRoomManager {
	/**
	 * Null until setPlugin is called; provides the data folder and the logger.
	 */
	private Plugin plugin;
	/**
	 * Set by reload; the scanning methods call reload first, so it is set before they list files.
	 */
	private File chatroomDir;
	
	/**
	 * Creates a new chat room
	 * 
	 * @param chatRoom the room to save
	 */
	public void createChatRoom(ChatRoom chatRoom){
		// reload creates the folder first, since createNewFile throws when the parent directory is
		// missing.
		reload();
		saveChatRoom(chatRoom);
	}
	/**
	 * Creates a new chat room
	 * 
	 * @param name name of the room
	 * @param open Is the room set to open?
	 * @param description the description of the room
	 * @param owner the owner of the room
	 */
	public void createChatRoom(String name, boolean open, String description,UUID owner){
		reload();
		ChatRoom add = new ChatRoom(name);
		add.setOpen(open);
		add.setDescription(description);
		add.setOwner(owner);
		saveChatRoom(add);
	}
	
	public void removeChatRoom(ChatRoom chatRoom){
		reload();
		// File names are lowercased, so two names differing only in case map to the same file.
		File roomFile = getRoomFile(chatRoom.getName());
		if(roomFile!=null && roomFile.exists()){
			// Deleting the file is all that removal takes, because every lookup reads from disk.
			roomFile.delete();
		}
	}
	
	public ChatRoom getChatRoomByName(String name){
		reload();
		for(File current: chatroomDir.listFiles()){
			FileConfiguration roomData = YamlConfiguration.loadConfiguration(current);
			if(roomData.getString("case-sensitive-name").equalsIgnoreCase(name)){
				
			}
			return loadChatRoom(name);
		}
		return null;
	}
	/**
	 * These wrappers replace every stored field with the object's values, so callers should pass a
	 * freshly loaded room.
	 */
	public void inviteToRoom(ChatRoom chatRoom, UUID player){
		chatRoom.invitePlayer(player);
		saveChatRoom(chatRoom);
	}
	
	public void uninviteToRoom(ChatRoom chatRoom, UUID player){
		chatRoom.unInvitePlayer(player);
		saveChatRoom(chatRoom);
	}
	public void addToRoom(ChatRoom chatRoom, UUID player){
		chatRoom.addPlayer(player);
		saveChatRoom(chatRoom);
	}
	public void removeFromRoom(ChatRoom chatRoom, UUID player){
		chatRoom.removePlayer(player);
		saveChatRoom(chatRoom);
	}
	
	public void banFromRoom(ChatRoom chatRoom, UUID player){
		chatRoom.banPlayer(player);
		saveChatRoom(chatRoom);
	}
	
	public void unbanFromRoom(ChatRoom chatRoom, UUID player){
		chatRoom.unbanPlayer(player);
		saveChatRoom(chatRoom);
	}
	
	public void muteInRoom(ChatRoom chatRoom, UUID player){
		chatRoom.mutePlayer(player);
		saveChatRoom(chatRoom);
	}
	
	public void unmuteInRoom(ChatRoom chatRoom, UUID player){
		chatRoom.unmutePlayer(player);
		saveChatRoom(chatRoom);
	}
	
	/**
	 * Reads the object's list, which reflects the file as it was when the room was loaded.
	 */
	public boolean isBanned(ChatRoom chatRoom,UUID player){
		return chatRoom.getBannedPlayers().contains(player);
	}
	
	public boolean isMuted(ChatRoom chatRoom, UUID player){
		return chatRoom.getMutedPlayers().contains(player);
	}
	
	public List<String> getChatRoomNames(){
		reload();
		List<String> returned = new ArrayList<String>();
		// listFiles returns null for a missing directory, which is why reload runs before this
		// loop.
		for(File current: chatroomDir.listFiles()){
			FileConfiguration roomData = YamlConfiguration.loadConfiguration(current);
			// Names come from the case-sensitive-name key, keeping the original capitals that the
			// file name drops.
			returned.add(roomData.getString("case-sensitive-name"));
		}
		return returned;
	}
	
	public boolean chatRoomExists(String name){
		return getChatRoomByName(name)!=null;
	}
	
	
	public void setDescription(ChatRoom room, String desc){
		room.setDescription(desc);
		saveChatRoom(room);
	}
	
	public void setOpen(ChatRoom room, boolean open){
		room.setOpen(open);
		saveChatRoom(room);
	}
	
	public ChatRoom getChatRoomByPlayer(UUID playerUUID){
		reload();
		// If a UUID were listed in several files, the first in listFiles order wins; that order is
		// not specified.
		for(File current: chatroomDir.listFiles()){
			FileConfiguration roomData = YamlConfiguration.loadConfiguration(current);
			for(String currentPlayer : roomData.getStringList("players")){
				// Ignoring case matches UUID strings stored in either case; UUID.toString produces
				// lowercase.
				if(currentPlayer.equalsIgnoreCase(playerUUID.toString())){
					return loadChatRoom(roomData.getString("case-sensitive-name"));
				}
			}
		}
		return null;
	}
	
	public boolean userInChatRoom(UUID playerUUID){
		return getChatRoomByPlayer(playerUUID)!=null;
	}
	

	private File getRoomFile(String name){
		// Example: name "../config" gives chatrooms/../config.yml, whose canonical path is the
		// data folder's config.yml; it lacks the "chatrooms" prefix, so null is returned.
		File dir = new File(plugin.getDataFolder()+File.separator+"chatrooms");
		File file = new File(dir, name.toLowerCase()+".yml");
		try{
			// The trailing separator stops a sibling folder such as chatrooms2 from passing the
			// prefix test.
			String dirPath = dir.getCanonicalPath()+File.separator;
			if(!file.getCanonicalPath().startsWith(dirPath)){
				return null;
			}
		}catch(IOException e){
			// Failing to resolve either path is treated the same as an escaping name.
			return null;
		}
		return file;
	}

	private ChatRoom loadChatRoom(String name){
		File roomFile = getRoomFile(name);
		if(roomFile==null || !roomFile.exists()){
			return null;
		}
		
		FileConfiguration roomData = YamlConfiguration.loadConfiguration(roomFile);
		
		ChatRoom returned = new ChatRoom(roomData.getString("case-sensitive-name"));
		// A missing or malformed owner makes UUID.fromString throw instead of returning null.
		returned.setOwner(UUID.fromString(roomData.getString("owner")));
		returned.setDescription(roomData.getString("description"));
		returned.setOpen(roomData.getBoolean("open"));
		List<UUID> players = new ArrayList<UUID>();
		List<UUID> invitedPlayers = new ArrayList<UUID>();
		List<UUID> bannedPlayers = new ArrayList<UUID>();
		List<UUID> mutedPlayers = new ArrayList<UUID>();
		
		// getStringList gives an empty list for an absent key, so missing lists load as empty.
		for(String current : roomData.getStringList("players")){
			players.add(UUID.fromString(current));
		}
		for(String current : roomData.getStringList("invited-players")){
			invitedPlayers.add(UUID.fromString(current));
		}
		for(String current : roomData.getStringList("muted-players")){
			mutedPlayers.add(UUID.fromString(current));
		}
		for(String current : roomData.getStringList("banned-players")){
			bannedPlayers.add(UUID.fromString(current));
		}
		
		returned.setPlayers(players);
		returned.setInvitedPlayers(invitedPlayers);
		returned.setBannedPlayers(bannedPlayers);
		returned.setMutedPlayers(mutedPlayers);
		
		return returned;
	}
	private void saveChatRoom(ChatRoom room){
		File roomFile = getRoomFile(room.getName());
		// Nothing is written; the failure is only logged.
		if(roomFile==null){
			plugin.getLogger().log(Level.SEVERE, "Could not save data file for room " + room.getName() + "!");
			return;
		}
		
		if(!roomFile.exists()) {
			plugin.getLogger().log(Level.INFO, "Registering new data file");
			try{
				// A failure here is logged and the method still goes on to the save attempt.
				roomFile.createNewFile();
			}catch(IOException e){
				plugin.getLogger().log(Level.SEVERE, "Could not create new data file for room " + room.getName() + "!");
				e.printStackTrace();
			}
		}
		// Loading the existing file first keeps any keys that this method does not set.
		FileConfiguration roomData = YamlConfiguration.loadConfiguration(roomFile);
		roomData.set("case-sensitive-name", room.getName());
		// A room with no owner throws here before anything is saved.
		roomData.set("owner", room.getOwner().toString());
		roomData.set("description", room.getDescription());
		roomData.set("open", room.isOpen());
		List<String> players = new ArrayList<String>();
		
		for(UUID currentPlayer : room.getPlayers()){
			players.add(currentPlayer.toString());
		}
		
		List<String> invitedPlayers = new ArrayList<String>();
		for(UUID currentInvitedPlayer : room.getInvitedPlayers()){
			invitedPlayers.add(currentInvitedPlayer.toString());
		}
		List<String> bannedPlayers = new ArrayList<String>();
		for(UUID currentBannedPlayer : room.getBannedPlayers()){
			bannedPlayers.add(currentBannedPlayer.toString());
		}
		List<String> mutedPlayers = new ArrayList<String>();
		for(UUID currentMutedPlayer : room.getMutedPlayers()){
			mutedPlayers.add(currentMutedPlayer.toString());
		}
		
		roomData.set("players", players);
		roomData.set("invited-players", invitedPlayers);
		roomData.set("banned-players", bannedPlayers);
		roomData.set("muted-players", mutedPlayers);
		try {
			roomData.save(roomFile);
		} catch (IOException e) {
			plugin.getLogger().log(Level.SEVERE, "Could not save data file for room " + room.getName() + "!");
			e.printStackTrace();
		}
	}
	
	public boolean usersInSameChatRoom(UUID first, UUID second){
		ChatRoom firstRoom = getChatRoomByPlayer(first);
		// False when first is in no room; otherwise true only if second is listed in first's room.
		return firstRoom!=null && firstRoom.getPlayers().contains(second);
	}
	public boolean userInChatRoom(UUID player, String roomName){
		// Each loadChatRoom call reads the file again; names that are missing or escape the folder
		// give false.
		if(loadChatRoom(roomName)!=null){
			ChatRoom targetRoom = loadChatRoom(roomName);
			for(UUID current: targetRoom.getPlayers()){
				if(current.equals(player)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	public void reload(){
		// mkdir creates only the last level, so the plugin data folder must already exist.
		chatroomDir = new File(plugin.getDataFolder()+File.separator+"chatrooms");
		if(!chatroomDir.exists()){
			chatroomDir.mkdir();
		}
	}
	public Plugin getPlugin() {
		return plugin;
	}

	public void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}

	public void init() {
		reload();
	}
	private ChatRoomManager(){
	}
	/**
	 * Created on the first getInstance call and shared by every caller afterwards.
	 */
	private static ChatRoomManager instance = null;
	
	public static ChatRoomManager getInstance(){
		if(instance==null){
			instance=new ChatRoomManager();
		}
		return instance;
	}

}
