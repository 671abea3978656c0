/*
 * Plays a Bukkit server for one plug-in jar from lines of text; its class loader searches the jar
 * before its parent, and every message goes to the print stream with colour codes removed.
 */
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Bukkit server: loads one plug-in jar, with plugins/NAME/ under the working folder
 * as its data folder, enables it, and plays lines of input as players and the console:
 * "join NAME [op]", "quit NAME", "NAME: /LABEL ARGS..." (or "console: /LABEL ARGS...") and
 * "NAME: TEXT" for chat. Every message that a player or the console gets is printed as
 * "[NAME] text", without colour codes.
 */
public class ConsoleServer implements Server {

	private final PrintStream out;
	private final URLClassLoader loader;
	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Set<String> defaultPermissions = new HashSet<String>();
	private final Map<String, OnlinePlayer> online = new LinkedHashMap<String, OnlinePlayer>();
	private final Map<String, OnlinePlayer> known = new HashMap<String, OnlinePlayer>();
	private final JavaPlugin plugin;
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print("console", message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	public ConsoleServer(File workFolder, File pluginJar, PrintStream out) throws Exception {
		this.out = out;
		// Finds the plug-in's own classes before asking its parent, so each load starts afresh.
		loader = new URLClassLoader(new URL[] { pluginJar.toURI().toURL() }, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try {
						return findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		try (InputStream in = getResource("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		dataFolder = new File(workFolder, "plugins" + File.separator + description.getName());
		dataFolder.mkdirs();
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand();
			commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : aliases == null ? List.of() : List.of(aliases)) {
				commands.put(String.valueOf(alias).toLowerCase(), command);
			}
		}
		for (Map.Entry<String, Map<String, Object>> entry : description.getPermissions().entrySet()) {
			if (entry.getValue() != null && "true".equals(String.valueOf(entry.getValue().get("default")))) {
				defaultPermissions.add(entry.getKey().toLowerCase());
			}
		}
		Bukkit.setServer(this);
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** Plays one line of input. */
	public void run(String line) {
		CommandSender sender = console;
		try {
			String[] words = line.trim().split("\\s+");
			if (words.length > 1 && words[0].equals("join")) {
				OnlinePlayer player = new OnlinePlayer(words[1], words.length > 2 && words[2].equals("op"));
				online.put(words[1].toLowerCase(), player);
				known.put(words[1].toLowerCase(), player);
				sender = player;
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words.length > 1 && words[0].equals("quit")) {
				online.remove(words[1].toLowerCase());
			} else if (line.contains(": ")) {
				String name = line.substring(0, line.indexOf(": "));
				String text = line.substring(line.indexOf(": ") + 2);
				sender = name.equals("console") ? console : online.get(name.toLowerCase());
				if (sender == null) {
					print("server", name + " is not online");
				} else if (text.startsWith("/")) {
					String[] parts = text.substring(1).trim().split("\\s+");
					PluginCommand command = commands.get(parts[0].toLowerCase());
					if (command == null) {
						sender.sendMessage("Unknown command.");
					} else {
						// Unlike Bukkit, a false result from the executor shows no usage message.
						command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
					}
				} else if (sender instanceof Player) {
					AsyncPlayerChatEvent event = new AsyncPlayerChatEvent((Player) sender, text);
					// Called on this thread, whereas Bukkit fires this event off the main thread.
					pluginManager.callEvent(event);
					if (!event.isCancelled()) {
						for (Player player : online.values()) {
							player.sendMessage("<" + name + "> " + text);
						}
					}
				}
			} else if (!line.isBlank()) {
				print("server", "Unknown input: " + line);
			}
		} catch (Throwable e) {
			(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace();
			sender.sendMessage("An internal error occurred.");
		}
	}

	/** Disables the plug-in and closes its class loader. */
	public void stop() throws IOException {
		plugin.onDisable();
		loader.close();
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** A file of the plug-in's jar, or null. */
	public InputStream getResource(String name) throws IOException {
		URL url = loader.findResource(name);
		return url == null ? null : url.openStream();
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Set<OfflinePlayer> getOperators() {
		// Only players who joined as op in this run count, whereas Bukkit lists every server
		// operator, online or not.
		Set<OfflinePlayer> operators = new HashSet<OfflinePlayer>();
		for (OnlinePlayer player : known.values()) {
			if (player.isOp()) {
				operators.add(player);
			}
		}
		return operators;
	}

	@Override
	public Player getPlayer(String name) {
		// Exact name only, in any case; Bukkit's getPlayer also matches the start of a name.
		return online.get(name.toLowerCase());
	}

	@Override
	public Player getPlayer(UUID id) {
		for (OnlinePlayer player : online.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	private void print(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	/** A player of an offline-mode server: the UUID comes from the name. */
	private class OnlinePlayer implements Player {

		private final String name;
		private final boolean op;

		OnlinePlayer(String name, boolean op) {
			this.name = name;
			this.op = op;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public boolean isOp() {
			return op;
		}

		@Override
		public void sendMessage(String message) {
			print(name, message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// Ops get every permission here, even ones plugin.yml defaults to false; Bukkit gives
			// ops only the permissions that default to op or true, or are undeclared.
			return op || defaultPermissions.contains(permission.toLowerCase());
		}
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), new File(args[0]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}
}
