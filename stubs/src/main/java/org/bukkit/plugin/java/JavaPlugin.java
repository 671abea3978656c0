/*
 * Takes its description, data folder and commands from the ConsoleServer set as Bukkit's server
 * before construction; reloadConfig reads only the data folder's config.yml, without the jar
 * defaults Bukkit adds.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.standin.ConsoleServer;

/**
 * Stand-in for the Bukkit API: the base of a plug-in's main class. The stand-in server that loads
 * it supplies its description and data folder while it is constructed.
 */
public abstract class JavaPlugin implements Plugin {

	private final ConsoleServer server = (ConsoleServer) Bukkit.getServer();
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public Server getServer() {
		return server;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return server.getDescription();
	}

	@Override
	public File getDataFolder() {
		return server.getDataFolder();
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger(getDescription().getName());
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	@Override
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
	}

	@Override
	public void saveDefaultConfig() {
		File file = new File(getDataFolder(), "config.yml");
		if (!file.exists()) {
			try (InputStream in = server.getResource("config.yml")) {
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
