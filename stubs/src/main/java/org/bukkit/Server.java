// Stand-in for the Minecraft server: loads plugins/*.jar and runs the lines typed on standard input.
package org.bukkit;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.plugin.PluginManager;

public class Server {

	static Server running;
	// The one main thread: typed lines and scheduled tasks run on it, one at a time.
	public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
