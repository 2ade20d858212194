// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, each written as its Minecraft colour code.
package org.bukkit;

public enum ChatColor {
	/**
	 * Bukkit's ChatColor also has the other colours and formats.
	 */
	DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
