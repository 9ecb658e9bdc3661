// Stand-in for the Bukkit API: chat colours.
package org.bukkit;

public enum ChatColor {
	GREEN, YELLOW, WHITE, RED, GRAY;

	@Override
	public String toString() {
		return "\u00a7" + "aefc7".charAt(ordinal());
	}
}
