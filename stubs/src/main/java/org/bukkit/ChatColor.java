// Stand-in for the Bukkit API: chat colours, each the section sign and its code.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), YELLOW('e'), WHITE('f'), RED('c'), GRAY('7');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
