/*
 * Keeps a list of plugin names in the config under "disabled-plugins" and uses it to turn other
 * plugins off and on. At enable, a task scheduled after the "disable-after" delay disables each
 * loaded plugin still named in the list and drops names with no loaded plugin. The command handler
 * lets operators add names to that list or remove them, which disables or enables the plugin at
 * once. It can also list the entries, show a plugin's description, or disable a plugin and enable
 * it again a second later. The config list is the shared state: each command reads it fresh and
 * writes it back with saveConfig.
 */
package me.joseph.plugin.manager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// copyDefaults together with addDefault means a missing "disable-after" key is written to
		// the file as 5 by the saveConfig call below.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("disable-after", 5);
		saveConfig();
		// Disable the stored plugins once the configured delay (in seconds) has passed
		new BukkitRunnable() {

			// The delay is counted in server ticks, 20 per second, so the default of 5 runs this
			// 100 ticks after enable.
			@Override
			public void run() {
				List<String> list = getConfig().getStringList("disabled-plugins");
				if (list == null || list.isEmpty())
					return;
				for (String s : new ArrayList<>(list)) {
					Plugin pl = getServer().getPluginManager().getPlugin(s);
					if (pl == null) {
						// A name with no loaded plugin is dropped from the stored list; the loop
						// goes over a copy, so it goes on with the next name.
						list.remove(s);
						getConfig().set("disabled-plugins", list);
						saveConfig();
						continue;
					}
					// Plugins that are already off are skipped, so disablePlugin is only called on
					// enabled ones.
					if (pl.isEnabled()) {
						getServer().getPluginManager().disablePlugin(pl);
					}
				}
			}

		}.runTaskLater(this, 20 * getConfig().getInt("disable-after"));
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			if (label.equalsIgnoreCase("pluginmanager") || label.equalsIgnoreCase("plm")) {
				// Non-operators get only this banner, since the operator block below is skipped
				// for them.
				if (!p.isOp()) {
					// i runs from 1 to 14, so 14 blank lines push earlier chat out of view before
					// the output.
					for (int i = 1; i < 15; ++i)
						p.sendMessage("");
					p.sendMessage(ChatColor.GREEN + "[ Plugin Manager ]");
					p.sendMessage(ChatColor.YELLOW + "Made by SampleAuthor");

				}
				if (p.isOp()) {
					if (args.length == 0) {
						for (int i = 1; i < 15; ++i)
							p.sendMessage("");
						p.sendMessage(ChatColor.GREEN + "[ Plugin Manager ]");
						p.sendMessage(ChatColor.YELLOW + "Made by SampleAuthor");
						p.sendMessage("");
						p.sendMessage(ChatColor.YELLOW + "/pluginmanager enable <plugin>" + ChatColor.WHITE + " Enable plugins");
						p.sendMessage(ChatColor.YELLOW + "/pluginmanager disable <plugin>" + ChatColor.WHITE + " Disable plugins");
						p.sendMessage(ChatColor.YELLOW + "/pluginmanager reload <plugin>" + ChatColor.WHITE + " Reload plugins");
						p.sendMessage(ChatColor.YELLOW + "/pluginmanager list" + ChatColor.WHITE + " List disabled plugins");
						p.sendMessage(ChatColor.YELLOW + "/pluginmanager info <plugin>" + ChatColor.WHITE + " Shows plugin information");
					}
					if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
						for (int i = 1; i < 15; ++i)
							p.sendMessage("");
						List<String> list = getConfig().getStringList("disabled-plugins");
						p.sendMessage(ChatColor.GREEN + "[ Disabled Plugins ]");
						p.sendMessage(ChatColor.GREEN + " ");
						for (String s : list)
							p.sendMessage(ChatColor.RED + "- " + ChatColor.GRAY + s);
					}
					if (args.length == 2) {
						if (args[0].equalsIgnoreCase("disable")) {
							List<String> list = getConfig().getStringList("disabled-plugins");
							// contains matches names exactly as typed, so the same plugin written
							// with different letter case counts as a separate entry.
							if (list.contains(args[1])) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "This plugin is already disabled.");
								return true;
							}
							Plugin pl = getServer().getPluginManager().getPlugin(args[1]);
							if (pl == null) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "Plugin is not available.");
								return true;
							}
							// The check against this plugin's own name ignores case, and it comes
							// after the lookup, so an unknown name reports "not available" first.
							if (args[1].equalsIgnoreCase("PluginManager")) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "This plugin can not be disabled.");
								return true;
							}
							// The name is stored before disabling, so the startup task disables it
							// again after the next restart. If the plugin is already off, it is
							// only recorded and no message is sent.
							list.add(args[1]);
							getConfig().set("disabled-plugins", list);
							saveConfig();
							if (pl.isEnabled()) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.YELLOW + "Plugin has been disabled.");
								getServer().getPluginManager().disablePlugin(pl);
							}

						}
						if (args[0].equalsIgnoreCase("enable")) {
							List<String> list = getConfig().getStringList("disabled-plugins");
							if (!list.contains(args[1])) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "This plugin is already enabled.");
								return true;
							}
							Plugin pl = getServer().getPluginManager().getPlugin(args[1]);
							if (pl == null) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "Plugin is not available.");
								return true;
							}
							// With the name removed, the startup task leaves the plugin running.
							// If it is already enabled, only the list changes and no message is
							// sent.
							list.remove(args[1]);
							getConfig().set("disabled-plugins", list);
							saveConfig();
							if (!pl.isEnabled()) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.YELLOW + "Plugin has been enabled.");
								getServer().getPluginManager().enablePlugin(pl);
							}

						}
						if (args[0].equalsIgnoreCase("info")) {
							for (int i = 1; i < 15; ++i)
								p.sendMessage("");
							Plugin pl = getServer().getPluginManager().getPlugin(args[1]);
							if (pl == null) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "Plugin is not available.");
								return true;
							}
							p.sendMessage(ChatColor.GREEN + "[ Plugin Manager ]");
							p.sendMessage(ChatColor.GREEN.toString());
							p.sendMessage(ChatColor.YELLOW + "Name: " + ChatColor.GRAY + pl.getDescription().getName());
							p.sendMessage(ChatColor.YELLOW + "Version: " + ChatColor.GRAY + pl.getDescription().getVersion());
							// Authors, dependencies and website are each shown only when present
							// and non-empty.
							if (pl.getDescription().getAuthors() != null && !pl.getDescription().getAuthors().isEmpty())
								p.sendMessage(ChatColor.YELLOW + "Authors: " + ChatColor.GRAY + pl.getDescription().getAuthors());
							if (pl.getDescription().getDepend() != null && !pl.getDescription().getDepend().isEmpty())
								p.sendMessage(ChatColor.YELLOW + "Depend: " + ChatColor.GRAY + pl.getDescription().getDepend());
							if (pl.getDescription().getWebsite() != null && !pl.getDescription().getWebsite().isEmpty())
								p.sendMessage(ChatColor.YELLOW + "Webstite: " + ChatColor.GRAY + pl.getDescription().getWebsite());
						}
						if (args[0].equalsIgnoreCase("reload")) {
							Plugin pl = getServer().getPluginManager().getPlugin(args[1]);
							if (pl == null) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "Plugin is not available.");
								return true;
							}
							// Reload works only on enabled plugins and does not touch the stored
							// list.
							if (!pl.isEnabled()) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.GRAY + "The plugin should be enabled.");
								return true;
							}
							if (pl.isEnabled()) {
								p.sendMessage(ChatColor.GREEN + "[PluginManager] " + ChatColor.YELLOW + "Plugin has been reloaded.");
								getServer().getPluginManager().disablePlugin(pl);
								// The plugin is enabled again 20 ticks, one second, after being
								// disabled, not within the same call.
								new BukkitRunnable() {

									@Override
									public void run() {
										getServer().getPluginManager().enablePlugin(pl);
									}

								}.runTaskLater(this, 20L);
							}
						}

					}
				}
			}
		}
		// Every path returns true, including console senders and unmatched arguments, so Bukkit
		// never prints the command's usage text.
		return true;
	}

}
