// Stand-in for the Bukkit API: the way to the running stand-in server.
package org.bukkit;

public final class Bukkit {

	public static Server getServer() {
		return Server.running;
	}
}
