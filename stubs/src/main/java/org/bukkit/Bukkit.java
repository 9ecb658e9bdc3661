// Stand-in for the Bukkit API: the running server.
package org.bukkit;

public final class Bukkit {

	public static Server getServer() {
		return Server.running;
	}
}
