// Stand-in for the Bukkit API: a task for the server's main thread.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public void runTaskLater(Plugin plugin, long ticks) {
		Bukkit.getServer().mainThread.schedule(this, ticks * 50, TimeUnit.MILLISECONDS);
	}
}
