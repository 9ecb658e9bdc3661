// Stand-in for the Minecraft server: loads plugins/*.jar and runs the lines typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	static Server running;
	// The one main thread: typed lines and scheduled tasks run on it, one at a time.
	public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
	private final PluginManager pluginManager = new PluginManager();
	private final Set<String> operators = new HashSet<>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		Server server = running = new Server();
		server.mainThread.submit(() -> {
			server.pluginManager.loadPlugins(new File(args.length > 0 ? args[0] : "."));
			return null;
		}).get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split("\\s+");
			server.mainThread.submit(() -> server.run(words)).get();
		}
		// Tasks already scheduled still run after shutdown.
		server.mainThread.shutdown();
		server.mainThread.awaitTermination(1, TimeUnit.DAYS);
	}

	private void run(String[] words) {
		if (words.length == 2 && words[0].equals("op")) {
			operators.add(words[1]);
			return;
		}
		CommandSender sender = System.out::println;
		if (words.length > 1 && words[1].startsWith("/")) {
			sender = new Player(words[0], operators.contains(words[0]));
			words = Arrays.copyOfRange(words, 1, words.length);
			words[0] = words[0].substring(1);
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		// Each enabled plugin is offered each command in load order until one returns true; Bukkit
		// instead sends a command only to the plugin whose plugin.yml registers that name or
		// alias.
		for (JavaPlugin plugin : pluginManager.getPlugins())
			if (plugin.isEnabled() && plugin.onCommand(sender, new Command(), words[0], args))
				return;
	}
}
