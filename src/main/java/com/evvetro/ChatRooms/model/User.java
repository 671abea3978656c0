/*
 * Data holder for one player's stored record: UUID, last known name, spy mode, and the room names
 * they spy on. spying starts empty; spyMode stays null until set.
 */
package com.evvetro.ChatRooms.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class User {
	
	private UUID uuid;
	private List<String> spying = new ArrayList<String>();
	private String lastName;
	private SpyMode spyMode;
	
	public SpyMode getSpyMode() {
		return spyMode;
	}
	public void setSpyMode(SpyMode spyMode) {
		this.spyMode = spyMode;
	}
	
	/**
	 * In getSpyingUsers, ALL counts the user for every room, while INDIVIDUAL counts them only for
	 * the rooms listed in spying.
	 */
	public static enum SpyMode { // Scopes
		
		ALL,
		INDIVIDUAL,
	} 
	
	
	public UUID getUuid() {
		return uuid;
	}
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	public List<String> getSpying() {
		return spying;
	}
	public void setSpying(List<String> spying) {
		this.spying = spying;
	}
	public String getLastName() {
		return lastName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	
}
