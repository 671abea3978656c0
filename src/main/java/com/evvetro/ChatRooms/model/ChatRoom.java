/*
 * Holds one chat room in memory: its name, description, open flag, owner, and four UUID lists for
 * members, invited, banned and muted players. The add and remove methods change those lists
 * directly, and the broadcasts send text to whichever members are online. A new room starts closed
 * with a default description and empty lists. This class enforces no link between the lists; for
 * example, banning a player does not remove them from players. The getters return the lists
 * themselves, so changes made through them change the room, and the setters replace a list whole.
 */
package com.evvetro.ChatRooms.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;

public class ChatRoom {
	
	private String name;
	private String description;
	private boolean open;
	/**
	 * A plain ArrayList, so the same UUID can be added twice, and remove drops only its first
	 * occurrence.
	 */
	private List<UUID> players = new ArrayList<UUID>();
	private UUID  owner;
	
	private List<UUID> invitedPlayers = new ArrayList<UUID>();
	private List<UUID> bannedPlayers = new ArrayList<UUID>();
	private List<UUID> mutedPlayers = new ArrayList<UUID>();

	public ChatRoom(String name) {
		super();
		this.name = name;
		this.open = false;
		this.description = "A chatroom";
	}
	
	public void addPlayer(UUID player){
		this.getPlayers().add(player);
	}
	
	public void removePlayer(UUID player){
		this.getPlayers().remove(player);
	}
	
	public void invitePlayer(UUID player) {
		this.getInvitedPlayers().add(player);
	}
	
	public void unInvitePlayer(UUID player) {
		this.getInvitedPlayers().remove(player);
	}
	
	public void banPlayer(UUID player) {
		this.getBannedPlayers().add(player);
	}
	
	public void unbanPlayer(UUID player) {
		this.getBannedPlayers().remove(player);
	}
	
	public void mutePlayer(UUID player) {
		getMutedPlayers().add(player);
	}
	
	public void unmutePlayer(UUID player) {
		getMutedPlayers().remove(player);
	}

	/**
	 * Members whose Bukkit.getPlayer lookup is null are skipped but stay in the list.
	 */
	public void broadcastMessage(String message) {
		for (UUID current : this.getPlayers()){
			if (Bukkit.getPlayer(current) != null) Bukkit.getPlayer(current).sendMessage(message);
		}
	}
	
	/**
	 * exclude must not be null, because equals is called on it; passing the sender's UUID sends
	 * the message to everyone but them.
	 */
	public void broadcastMessage(String message, UUID exclude) {
		for (UUID current : this.getPlayers()){
			if (Bukkit.getPlayer(current) != null && !(exclude.equals(current))) Bukkit.getPlayer(current).sendMessage(message);
		}
	}
	
	
	/****************************
	 * Getters and Setters-y Stuff
	 ****************************/

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public List<UUID> getPlayers() {
		return players;
	}
	
	public void setOwner(UUID owner) {
		this.owner = owner;
	}
	
	public UUID getOwner() {
		return owner;
	}

	public void setPlayers(List<UUID> players) {
		this.players = players;
	}

	public List<UUID> getInvitedPlayers() {
		return invitedPlayers;
	}

	public void setInvitedPlayers(List<UUID> invitedPlayers) {
		this.invitedPlayers = invitedPlayers;
	}

	public List<UUID> getBannedPlayers() {
		return bannedPlayers;
	}

	public void setBannedPlayers(List<UUID> bannedPlayers) {
		this.bannedPlayers = bannedPlayers;
	}

	public List<UUID> getMutedPlayers() {
		return mutedPlayers;
	}

	public void setMutedPlayers(List<UUID> mutedPlayers) {
		this.mutedPlayers = mutedPlayers;
	}	
}
