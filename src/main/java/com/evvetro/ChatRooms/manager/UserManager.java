/*
 * Keeps each player's record as one YAML file per UUID in a "users" folder under the plugin's data
 * folder, and offers one shared instance to read and change a player's spy mode, spy list and last
 * known name. Each public accessor reads the file again through loadUser and writes it back
 * through saveUser, so no user state is kept in memory between calls. setPlugin must be called
 * before any other method, because every path is built from the plugin's data folder. Registering
 * fills in the missing half of a name/UUID pair through the fetcher classes, falls back to an
 * online player, and stores a new record with INDIVIDUAL spy mode.
 */
package com.evvetro.ChatRooms.manager;

import com.evvetro.ChatRooms.fetcher.NameFetcher;
import com.evvetro.ChatRooms.fetcher.UUIDFetcher;
import com.evvetro.ChatRooms.model.User;
import com.evvetro.ChatRooms.model.User.SpyMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class UserManager {
	
	/**
	 * Null until setPlugin is called; until then, every method that builds a file path throws a
	 * NullPointerException.
	 */
	private Plugin plugin;
	
	/**
	 * Returns the stored mode. If no file exists and registerIfNotFound is set, it registers
	 * through the UUID overload and reads the new file. It returns null when the user is
	 * unregistered and registration was not requested or did not succeed.
	 */
	public SpyMode getUserSpyMode(UUID uuid, boolean registerIfNotFound) {
		if (loadUser(uuid) != null)
			return loadUser(uuid).getSpyMode();
		if (registerIfNotFound) { 
			// The UUID overload returns null only when the name lookup throws and the player is
			// offline; no file is written in that case.
			if (registerNewUser(uuid) == null) return null;
			return loadUser(uuid).getSpyMode();
		}
		return null;
	}
	
	/**
	 * Loads, changes and saves. When there is no file and registration is off or fails, the call
	 * does nothing and reports nothing.
	 */
	public void setUserSpyMode(UUID uuid, SpyMode spyMode, boolean registerIfNotFound) {
		if (loadUser(uuid) != null) {
			User user = loadUser(uuid);
			user.setSpyMode(spyMode);
			saveUser(user);
		} else if (registerIfNotFound) { 
			if (registerNewUser(uuid) != null) {
				User user = loadUser(uuid);
				user.setSpyMode(spyMode);
				saveUser(user);
			}
		}
	}
	
		
	/**
	 * loadUser builds a new User on each call, so changes made to the returned list reach disk
	 * only through setUserSpyList.
	 */
	public List<String> getUserSpyList(UUID uuid, boolean registerIfNotFound){
		if (loadUser(uuid) != null)
			return loadUser(uuid).getSpying();
		if (registerIfNotFound) { 
			if (registerNewUser(uuid) == null) return null;
			return loadUser(uuid).getSpying();
		}
		return null;
	}
	
	public void setUserSpyList(UUID uuid, List<String> spyList, boolean registerIfNotFound){
		if (loadUser(uuid) != null) {
			User user = loadUser(uuid);
			user.setSpying(spyList);
			saveUser(user);
		} else if (registerIfNotFound) { 
			if (registerNewUser(uuid) != null) {
				User user = loadUser(uuid);
				user.setSpying(spyList);
				saveUser(user);
			}
		}
	}
	
	/**
	 * Scans every user file in turn and returns the first whose last-name matches ignoring case,
	 * so a stored "steve" matches "Steve". If nothing matches, it can register the player through
	 * the name overload.
	 */
	public UUID getUserUUID(String playerName, boolean registerIfNotFound) {
		File userDir = new File(plugin.getDataFolder()+File.separator+"users");
		// reload only creates the folder, so the loop that follows finds no files.
		if (!userDir.exists()) reload();
		for (File current : userDir.listFiles()) {
			FileConfiguration userData = YamlConfiguration.loadConfiguration(current);
			if (userData.getString("last-name").equalsIgnoreCase(playerName)) return UUID.fromString(userData.getString("UUID"));
		}
		if (registerIfNotFound) {
			return registerNewUser(playerName);
		}
		return null;
	}
	
	/**
	 * Looks the file up directly by UUID rather than scanning the folder.
	 */
	public String getUserName(UUID playerUUID, boolean registerIfNotFound) {
		File userFile = new File(plugin.getDataFolder()+File.separator+"users"+File.separator+playerUUID.toString()+".yml");
		if (!userFile.exists()) { 
			if (registerIfNotFound) return registerNewUser(playerUUID);
			return null;
		}
		FileConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		return userData.getString("last-name");
		
	}
	
	/**
	 * Does nothing for unregistered users. Otherwise it overwrites the stored last-name and keeps
	 * the spy settings.
	 */
	public void updateUserName(UUID playerUUID) {
		if (loadUser(playerUUID) == null) return;
		String newName;
		try {
			// Falls back to the online player's name when the lookup throws; an offline player
			// keeps the stored name.
			newName = NameFetcher.getNameOf(playerUUID);
		} catch (Exception e) {
			plugin.getLogger().log(Level.SEVERE, "Could not contact Mojang servers to get UUID");
			if (Bukkit.getPlayer(playerUUID) == null) return;
			newName = Bukkit.getPlayer(playerUUID).getName();
		}
		User update = loadUser(playerUUID);
		update.setLastName(newName);
		saveUser(update);	
	}
	
	/**
	 * Resolves the UUID, and returns null if the lookup fails and no online player has that name.
	 * A new record stores playerName exactly as passed in.
	 */
	public UUID registerNewUser(String playerName) {
		UUID playerUUID;
		try {
			playerUUID = UUIDFetcher.getUUIDOf(playerName);
		} catch (Exception e) {
			plugin.getLogger().log(Level.SEVERE, "Could not contact Mojang servers to get UUID");
			if (Bukkit.getPlayer(playerName) == null) return null;
			playerUUID = Bukkit.getPlayer(playerName).getUniqueId();
		}
		// An existing record is refreshed rather than replaced, so its spy mode and spy list stay.
		if (loadUser(playerUUID) != null) {
			updateUserName(playerUUID);
			return playerUUID;
		}
		User newUser = new User();
		newUser.setLastName(playerName);
		newUser.setUuid(playerUUID);
		newUser.setSpyMode(SpyMode.INDIVIDUAL);
		saveUser(newUser);		
		return playerUUID;
	}
	
	/**
	 * Mirrors the name overload, but the new record stores the fetched name.
	 */
	public String registerNewUser(UUID playerUUID) {
		String playerName;
		try {
			playerName = NameFetcher.getNameOf(playerUUID);
		} catch (Exception e) {
			plugin.getLogger().log(Level.SEVERE, "Could not contact Mojang servers to get UUID");
			if (Bukkit.getPlayer(playerUUID) == null) return null;
			playerName = Bukkit.getPlayer(playerUUID).getName();
		}
		if (loadUser(playerUUID) != null) {
			updateUserName(playerUUID);
			return playerName;
		}
		User newUser = new User();
		newUser.setLastName(playerName);
		newUser.setUuid(playerUUID);
		newUser.setSpyMode(SpyMode.INDIVIDUAL);
		saveUser(newUser);	
		return playerName;
	}
	
	/**
	 * A user is listed if their spy list holds the room name in lower case, or if their spy-mode
	 * is ALL. For a room "Lobby", an entry "lobby" matches but "Lobby" does not.
	 */
	public List<UUID> getSpyingUsers(String roomName){
		List<UUID> returned = new ArrayList<UUID>();
		File userDir = new File(plugin.getDataFolder() + File.separator + "users");
		if (!userDir.exists()) userDir.mkdir(); 
		for (File current : userDir.listFiles()){
			FileConfiguration userdata = YamlConfiguration.loadConfiguration(current);
			if (userdata.getStringList("spying").contains(roomName.toLowerCase())) {
				returned.add(UUID.fromString(userdata.getString("UUID")));
				// Skips the ALL check so that a user matching both tests is added only once.
				continue;
			}
			if (userdata.getString("spy-mode").equalsIgnoreCase("ALL")) returned.add(UUID.fromString(userdata.getString("UUID")));
		}
		return returned;
	}
	
	/**
	 * Loads whatever the file already holds and overwrites only the four keys below, so any other
	 * keys in the file survive. Create and save errors are logged and not thrown.
	 */
	private void saveUser(User user) {
	    File userFile = new File(plugin.getDataFolder()+File.separator+"users"+File.separator+user.getUuid().toString()+".yml");
	    
	    if(!userFile.exists()) {
	        try {
	        	userFile.createNewFile();
	        } catch(IOException e) {
	            plugin.getLogger().log(Level.SEVERE, "Could not create data file for user "+user.getUuid().toString()+"!");
	            e.printStackTrace();
	        }
	    }
	    
	    FileConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
	    
	    userData.set("UUID", user.getUuid().toString());
	    userData.set("last-name", user.getLastName());
	    userData.set("spying", user.getSpying());
	    // A spy mode other than ALL, null included, is written as INDIVIDUAL.
	    userData.set("spy-mode", (user.getSpyMode() == SpyMode.ALL ? "ALL" : "INDIVIDUAL"));
 	 	  
	    try {
	       userData.save(userFile);
	    } catch(IOException e) {
	       plugin.getLogger().log(Level.SEVERE, "Could not save data file for user "+user.getUuid().toString()+"!");
	       e.printStackTrace();
	    }
	}
	
	/**
	 * Returns null when the file is absent. A spy-mode that is not "ALL" in any case is read as
	 * INDIVIDUAL.
	 */
	private User loadUser(UUID uuid) {
		File userFile = new File(plugin.getDataFolder()+File.separator+"users"+File.separator+uuid.toString()+".yml");
		if (!userFile.exists()) return null;
		FileConfiguration userData = YamlConfiguration.loadConfiguration(userFile);
		User returned = new User();
		returned.setUuid(UUID.fromString(userData.getString("UUID")));
		returned.setLastName(userData.getString("last-name"));
		returned.setSpyMode(userData.getString("spy-mode").equalsIgnoreCase("ALL")?SpyMode.ALL : SpyMode.INDIVIDUAL);
		returned.setSpying(userData.getStringList("spying"));
		return returned;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public void setPlugin(Plugin plugin) {
		this.plugin = plugin;
	}
	
	 /**
	  * mkdir creates only the last folder level, so the plugin data folder must already exist.
	  */
	 public void init(){	   
	    File userFolder = new File(plugin.getDataFolder() + File.separator + "users");
	    if(!userFolder.exists()) {
	    	userFolder.mkdir();    	
	    }
	}
	 
	private static UserManager instance;
	 
	/**
	 * Created on the first call. Later calls return the same object, so the plugin set once
	 * applies to all callers.
	 */
	public static UserManager getInstance() {
		if(instance == null){
			instance = new UserManager();
		}
		return instance;
	}
	
	private UserManager(){}

	/**
	 * Only re-runs init; there is no cache to clear, since every read goes to disk.
	 */
	public void reload() {
		init();
	}

}
