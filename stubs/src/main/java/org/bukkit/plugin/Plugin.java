package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API: a loaded plug-in.
 */
public interface Plugin {
	File getDataFolder();

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	/** Copies the jar's config.yml to the data folder when that has none. */
	void saveDefaultConfig();

	void reloadConfig();

	Server getServer();

	Logger getLogger();
}
