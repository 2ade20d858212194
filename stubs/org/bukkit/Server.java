// Stand-in for the Bukkit server, with Vault and an economy plug-in: it starts the plug-in that plugin.yml
// names, as a real server does, then reads lines at its console:
// "join NAME", "op NAME", "give NAME AMOUNT", "NAME /command ARGS..." and "/command ARGS...".
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final Economy economy = new Economy();
	private final ServicesManager servicesManager = new ServicesManager();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> defaultPermissions = new HashSet<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = message -> tell("Console", message);

	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new PluginCommand());
		}
		((Map<String, Map<String, Object>>) description.get("permissions")).forEach((name, permission) -> {
			if (Boolean.TRUE.equals(permission.get("default"))) {
				defaultPermissions.add(name);
			}
		});
		servicesManager.register(Economy.class, economy);
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name));
		plugin.onEnable();
		out.println("Enabled " + name + " " + description.get("version"));
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server(new File("."), System.out);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.handle(in.nextLine());
		}
	}

	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].startsWith("/")) {
				dispatch(console, words);
			} else if (words.length > 1 && words[1].startsWith("/") && players.containsKey(words[0])) {
				dispatch(players.get(words[0]), Arrays.copyOfRange(words, 1, words.length));
			} else if (words[0].equals("join") && words.length == 2) {
				players.put(words[1], new Player(words[1], this));
				out.println(words[1] + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
			} else if (words[0].equals("op") && words.length == 2) {
				ops.add(words[1]);
				out.println("Made " + words[1] + " a server operator");
			} else if (words[0].equals("give") && words.length == 3) {
				economy.depositPlayer(words[1], Double.parseDouble(words[2]));
				out.println(words[1] + "'s wallet: " + economy.getBalance(words[1]));
			} else if (!line.isBlank()) {
				out.println("Unknown command or player: " + line);
			}
		} catch (Exception e) {
			out.println("Error: " + e);
		}
	}

	private void dispatch(CommandSender sender, String[] words) {
		String label = words[0].substring(1);
		// No permission that plugin.yml sets on a command is tested before the executor runs,
		// unlike Bukkit.
		PluginCommand command = commands.get(label);
		if (command == null) {
			out.println("Unknown command: " + words[0]);
		} else {
			// A false result from onCommand is ignored here; Bukkit would then send the usage text
			// plugin.yml gives the command.
			command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void tell(String who, String message) {
		out.println("[" + who + "] " + message);
	}

	public boolean hasPermission(String player, String permission) {
		// Ops get every permission here, even one whose default is false, which Bukkit withholds
		// from ops.
		return ops.contains(player) || defaultPermissions.contains(permission);
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}
}
