/*
 * Runs a bank on top of a Vault economy: onEnable takes the economy provider, loads accounts.yml
 * from the data folder, gives /bank to commandBank and registers this class for join events. All
 * accounts live in one shared FileConfiguration keyed by player name, with money and status
 * beneath each name. The accounts are exposed through getAccounts and written back to disk with
 * saveAccounts.
 */
package me.dalmeRix.Base;

import java.io.File;
import java.io.IOException;

import me.dalmeRix.Commands.commandBank;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public static Economy economy;
	
	public String PREFIX = ChatColor.GOLD + "[" + ChatColor.GREEN + "BankEconomy" + ChatColor.GOLD + "]";
	public String NO_ARG = PREFIX + ChatColor.RED + " Unknown argument. Type /bank for help.";
	public String NO_PERM = PREFIX + ChatColor.RED + " You don't have permission to use the bank.";
	public String NO_CONSOLE = PREFIX + ChatColor.RED + " Only players can use the bank.";
	
	private File accountsFile;
	private FileConfiguration accounts;

	public void onEnable(){
		economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		accountsFile = new File(getDataFolder(), "accounts.yml");
		accounts = YamlConfiguration.loadConfiguration(accountsFile);
		getCommand("bank").setExecutor(new commandBank(this));
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	// Open an account for a player who has none.
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		String name = e.getPlayer().getName();
		if(!accounts.contains(name)){
			// A new account holds no money and status 1, which /bank info reports as enabled.
			accounts.set(name + ".money", 0);
			accounts.set(name + ".status", 1);
			saveAccounts();
		}
	}
	
	public FileConfiguration getAccounts(){
		return accounts;
	}
	
	public void saveAccounts(){
		try {
			accounts.save(accountsFile);
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	public void reloadConfig(){
		super.reloadConfig();
		// This swaps in a new object, so code must fetch getAccounts again after a reload rather
		// than keep the old reference.
		accounts = YamlConfiguration.loadConfiguration(accountsFile);
	}
}
