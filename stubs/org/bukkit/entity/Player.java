// Stand-in for Bukkit's Player: a player online on the stand-in server.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Server server;

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public boolean hasPermission(String permission) {
		return server.hasPermission(name, permission);
	}

	/**
	 * Printed on the server's output, tagged with this name.
	 */
	public void sendMessage(String message) {
		server.tell(name, message);
	}
}
