// Stand-in for Bukkit's PluginCommand: a command that plugin.yml declares, with the executor the plug-in sets.
package org.bukkit.command;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
