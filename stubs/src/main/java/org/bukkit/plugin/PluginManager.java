// Stand-in for the Bukkit API: loads plugins and switches them on and off.
package org.bukkit.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();

	// Loads each plugins/*.jar and enables them all.
	public void loadPlugins(File serverFolder) throws Exception {
		File[] jars = new File(serverFolder, "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars == null)
			return;
		Arrays.sort(jars);
		for (File jar : jars) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
			plugin.description = description;
			plugin.dataFolder = new File(serverFolder, "plugins/" + description.getName());
			plugins.put(description.getName(), plugin);
		}
		plugins.values().forEach(this::enablePlugin);
	}

	public Collection<JavaPlugin> getPlugins() {
		return plugins.values();
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugin(Plugin plugin) {
		setEnabled((JavaPlugin) plugin, true);
	}

	public void disablePlugin(Plugin plugin) {
		setEnabled((JavaPlugin) plugin, false);
	}

	private void setEnabled(JavaPlugin plugin, boolean enabled) {
		if (plugin.enabled == enabled)
			return;
		System.out.println((enabled ? "Enabling " : "Disabling ") + plugin.description.getName() + " v" + plugin.description.getVersion());
		plugin.enabled = enabled;
		// No onDisable is called when disabling, unlike Bukkit.
		if (enabled)
			plugin.onEnable();
	}

	/**
	 * Listeners are dropped, so no event reaches a plugin; Bukkit registers their handlers.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
	}
}
