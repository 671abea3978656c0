package org.bukkit;

/**
 * Stand-in for the Bukkit API: the chat colours that ChatRooms uses, each written as the section
 * sign and its formatting code.
 */
public enum ChatColor {
	/**
	 * Bukkit defines more colours.
	 */
	DARK_RED('4'),
	DARK_PURPLE('5'),
	GOLD('6'),
	GRAY('7'),
	GREEN('a'),
	AQUA('b'),
	RED('c'),
	LIGHT_PURPLE('d'),
	WHITE('f'),
	RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
