/*
 * Plugin entry class whose enable and disable hooks do nothing.
 */
package com.evvetro.RoleplayManager;

import org.bukkit.plugin.java.JavaPlugin;

public class RoleplayManager extends JavaPlugin {

	public void onEnable() {

	}

	public void onDisable() {

	}

}
