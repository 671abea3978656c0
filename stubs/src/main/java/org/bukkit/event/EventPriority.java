package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: the order in which handlers get an event, first to last.
 */
public enum EventPriority {
	NORMAL,
	HIGH
}
