/*
 * Handles the /bank command for players by moving money between the economy in Main.economy and a
 * per-player ".money" entry in the plugin's accounts configuration. It also reads and edits a
 * ".status" entry that gates all access. The caller's bank balance and status are read once at the
 * top, then the first argument picks a subcommand guarded by its own permission: deposit,
 * withdraw, transfer, info, check, reset, reload or edit. Subcommands that change an account first
 * set the new values on plugin.getAccounts() and then call plugin.saveAccounts(). Console senders
 * only receive the NO_CONSOLE message.
 */
package me.dalmeRix.Commands;

import me.dalmeRix.Base.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Registered as a Bukkit CommandExecutor; the same instance serves every /bank invocation, so it
 * keeps no per-call state in fields.
 */
public class commandBank implements CommandExecutor {

	/**
	 * Shared plugin instance that supplies the accounts configuration, the saveAccounts call, and
	 * the PREFIX, NO_ARG, NO_PERM and NO_CONSOLE message strings.
	 */
	public Main plugin;
	
	public commandBank(Main plugin){
		this.plugin = plugin;
	}

	/**
	 * Returns false on nearly every path, which makes Bukkit also print the command's usage text.
	 * The exception is reload, whose result depends on the configuration comparison below.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player) {
			Player p = (Player)sender;
			// Bukkit's getInt returns 0 for a missing path, so a player with no ".status" entry is
			// treated as disabled. getDouble below likewise yields 0.0 for a missing ".money".
			int stats = plugin.getAccounts().getInt(p.getName() + ".status");
			String currencySG = Main.economy.currencyNameSingular();
			String currencyPL = Main.economy.currencyNamePlural();
			double actMon = plugin.getAccounts().getDouble(p.getName() + ".money");
			// Check if account is enabled.
			if(!(stats == 0)){
				// Action Tree
				if(args.length == 0){
					// Without the admin permission only the four player subcommands are listed;
					// admins also see edit, check, reset and reload.
					if(!p.hasPermission("bankeconomy.main.admin")){
						p.sendMessage(ChatColor.GOLD + "---===" + plugin.PREFIX + ChatColor.GOLD + "===---");
						p.sendMessage(ChatColor.RED + "/bank deposit " + ChatColor.AQUA + "- Deposit some money to bank account.");
						p.sendMessage(ChatColor.RED + "/bank withdraw " + ChatColor.AQUA + "- Withdraw some money from bank account.");
						p.sendMessage(ChatColor.RED + "/bank transfer " + ChatColor.AQUA + "- Transfer some money to other player.");
						p.sendMessage(ChatColor.RED + "/bank info " + ChatColor.AQUA + "- See your bank informations.");
					} else {
						p.sendMessage(ChatColor.GOLD + "---===" + plugin.PREFIX + ChatColor.GOLD + "===---");
						p.sendMessage(ChatColor.RED + "/bank deposit " + ChatColor.AQUA + "- Deposit some money to bank account.");
						p.sendMessage(ChatColor.RED + "/bank withdraw " + ChatColor.AQUA + "- Withdraw some money from bank account.");
						p.sendMessage(ChatColor.RED + "/bank transfer " + ChatColor.AQUA + "- Transfer some money to other player.");
						p.sendMessage(ChatColor.RED + "/bank info " + ChatColor.AQUA + "- See your bank informations.");
						p.sendMessage(ChatColor.DARK_RED + "/bank edit " + ChatColor.DARK_AQUA + "- Edit a player bank account.");
						p.sendMessage(ChatColor.DARK_RED + "/bank check " + ChatColor.DARK_AQUA + "- Check a player bank account.");
						p.sendMessage(ChatColor.DARK_RED + "/bank reset " + ChatColor.DARK_AQUA + "- Delete a player bank account.");
						p.sendMessage(ChatColor.DARK_RED + "/bank reload " + ChatColor.DARK_AQUA + "- Reloads config and accounts.");
					}
				} else {
					// Deposit Action
					if(args[0].equalsIgnoreCase("deposit") && p.hasPermission("bankeconomy.deposit")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank deposit <amount>");
						} else if(args.length == 2){
							double amount;
							try {
								// Every character except digits and dots is stripped before
								// parsing, so "-5" becomes 5 and "1,000" becomes 1000. "abc"
								// leaves an empty string and "1.2.3" stays malformed; both throw
								// NumberFormatException.
								amount = Double.parseDouble(args[1].replaceAll("[^0-9\\.]", ""));
							} catch (NumberFormatException e) {
								p.sendMessage(plugin.NO_ARG);
								return false;
							}
							// The deposit is limited by the player's economy balance, not the bank
							// balance. With an economy balance of 50, amounts of 50 and 40 pass,
							// while 50.01 is refused.
							if(!(amount > Main.economy.getBalance(p.getName()))){
								// Only the currency word differs between the two branches: an
								// amount above 1 uses the plural, so 2 gives plural, while 1.0 and
								// 0.5 give singular.
								if(amount > 1){
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have deposited " + amount + " " + currencyPL + " in your bank account.");
									// The economy withdrawal happens before the bank entry is
									// written, and its result is not inspected.
									Main.economy.withdrawPlayer(p.getName(), amount);
									// Save new money to accounts.
									double total = actMon + amount;
									// The new total builds on actMon from the start of the call.
									// With 100 in the bank and a deposit of 25, ".money" becomes
									// 125.
									plugin.getAccounts().set(p.getName() + ".money", total);
									plugin.saveAccounts();
								} else {
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have deposited " + amount + " " + currencySG + " in your bank account.");
									Main.economy.withdrawPlayer(p.getName(), amount);
									// Save new money to accounts.
									double total = actMon + amount;
									plugin.getAccounts().set(p.getName() + ".money", total);
									plugin.saveAccounts();
								}
							} else {
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You can't deposit that amount of money.");
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Withdraw Action
					} else if(args[0].equalsIgnoreCase("withdraw") && p.hasPermission("bankeconomy.withdraw")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank withdraw <amount>");
						} else if(args.length == 2){
							double amount;
							try {
								amount = Double.parseDouble(args[1].replaceAll("[^0-9\\.]", ""));
							} catch (NumberFormatException e) {
								p.sendMessage(plugin.NO_ARG);
								return false;
							}
							// Withdrawals are limited by the bank balance actMon. With 30 in the
							// bank, 30 passes and 31 is refused.
							if(!(amount > actMon)){
								if(amount > 1){
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have withdrawn " + amount + " " + currencyPL + " from your bank account.");
									// Money leaves the bank entry and goes into the player's
									// economy balance, the reverse of deposit.
									Main.economy.depositPlayer(p.getName(), amount);
									// Save new money to accounts.
									double total = actMon - amount;
									plugin.getAccounts().set(p.getName() + ".money", total);
									plugin.saveAccounts();
								} else {
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have withdrawn " + amount + " " + currencySG + " from your bank account.");
									Main.economy.depositPlayer(p.getName(), amount);
									// Save new money to accounts.
									double total = actMon - amount;
									plugin.getAccounts().set(p.getName() + ".money", total);
									plugin.saveAccounts();
								}
							} else {
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You can't withdraw that amount of money.");
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Transfer Action
					} else if(args[0].equalsIgnoreCase("transfer") && p.hasPermission("bankeconomy.transfer")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank transfer <to_player> <amount>");
						} else if(args.length == 2){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank transfer <to_player> <amount>");
						} else if(args.length == 3){
							double amount;
							try {
								amount = Double.parseDouble(args[2].replaceAll("[^0-9\\.]", ""));
							} catch (NumberFormatException e) {
								p.sendMessage(plugin.NO_ARG);
								return false;
							}
							// getPlayer only finds online players, so the transfer needs the
							// target to be logged in.
							Player target = p.getServer().getPlayer(args[1]);
							if(target != null){
								if(!(amount > actMon)){
									if(amount > 1){
										// The sender's entry is set before the target's is read.
										// If the target is the sender, the read sees the reduced
										// value: 100 - 30 = 70, then 70 + 30 = 100, so the balance
										// is unchanged.
										double senderTotal = actMon - amount;
										plugin.getAccounts().set(p.getName() + ".money", senderTotal);
										// A target with no stored ".money" starts from 0.0, so the
										// target simply ends up holding the amount.
										double targetMoney = plugin.getAccounts().getDouble(target.getName() + ".money");
										double targetTotal = targetMoney + amount;
										
										plugin.getAccounts().set(target.getName() + ".money", targetTotal);
										
										p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have sent " + amount + " " + currencyPL + " to " + target.getName() + ".");
										target.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have recived " + amount + " " + currencyPL + " from " + p.getName() + ".");
										
										// A single save after both sets writes the debit and the
										// credit together.
										plugin.saveAccounts();
									} else {
										double senderTotal = actMon - amount;
										plugin.getAccounts().set(p.getName() + ".money", senderTotal);
										double targetMoney = plugin.getAccounts().getDouble(target.getName() + ".money");
										double targetTotal = targetMoney + amount;
										
										plugin.getAccounts().set(target.getName() + ".money", targetTotal);
										
										p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have sent " + amount + " " + currencySG + " to " + target.getName() + ".");
										target.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have recived " + amount + " " + currencySG + " from " + p.getName() + ".");
										
										plugin.saveAccounts();
									}
								} else {
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You can't send that amount of money.");
								}
							} else {
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Player is not online.");
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Account Information Action
					} else if(args[0].equalsIgnoreCase("info") && p.hasPermission("bankeconomy.info")){
						if(args.length == 1){
							p.sendMessage(ChatColor.GRAY + "===========[" + ChatColor.RED + "Bank Account" + ChatColor.GRAY + "]===========");
							
							// Uses the same above-1 plural rule as the transactions, so a balance
							// of exactly 1.0 shows the singular name.
							if(actMon > 1){
								p.sendMessage(ChatColor.DARK_GREEN + "Balance: " + ChatColor.AQUA + actMon + " " + currencyPL);
							} else {
								p.sendMessage(ChatColor.DARK_GREEN + "Balance: " + ChatColor.AQUA + actMon + " " + currencySG);
							}
							
							// Disabled accounts have already been stopped above, so here only
							// status 1 prints a line. Other nonzero values print no status.
							if(stats == 1){
								p.sendMessage(ChatColor.DARK_GREEN + "Status: " + ChatColor.AQUA + "enabled");
							} else if(stats == 0){
								p.sendMessage(ChatColor.DARK_GREEN + "Status: " + ChatColor.AQUA + "disabled");
							}
							
							p.sendMessage(ChatColor.GRAY + "====================================");
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Bank Check Action
					} else if(args[0].equalsIgnoreCase("check") && p.hasPermission("bankeconomy.check")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank check <player>");
						} else if(args.length == 2){
							Player target = p.getServer().getPlayer(args[1]);
							if(target != null){
								p.sendMessage(ChatColor.GOLD + "---===[" + ChatColor.LIGHT_PURPLE + target.getName() + ChatColor.GOLD + "]===---");
								
								// The target's balance is read from the accounts configuration,
								// not from actMon, which belongs to the caller.
								if(plugin.getAccounts().getDouble(target.getName() + ".money") > 1){
									p.sendMessage(ChatColor.AQUA + "Balance: " + ChatColor.GREEN + plugin.getAccounts().getDouble(target.getName() + ".money") + " " + currencyPL);
								} else {
									p.sendMessage(ChatColor.AQUA + "Balance: " + ChatColor.GREEN + plugin.getAccounts().getDouble(target.getName() + ".money") + " " + currencySG);
								}
							} else {
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Player is not online.");
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Bank Reset Action
					} else if(args[0].equalsIgnoreCase("reset") && p.hasPermission("bankeconomy.reset")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank reset <player>");
						} else if(args.length == 2){
							Player target = p.getServer().getPlayer(args[1]);
							if(target != null){
								// Only ".money" is zeroed; the target's ".status" stays as it was.
								plugin.getAccounts().set(target.getName() + ".money", 0);
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have reseted " + target.getName() + "'s bank account.");
								target.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Your bank account has been reseted by " + p.getName() + ".");
								plugin.saveAccounts();
							} else {
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Player is not online.");
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					// Resload Action
					} else if(args[0].equalsIgnoreCase("reload") && p.hasPermission("bankeconomy.reload")){
						if(args.length == 1){
							// The confirmation is sent before reloadConfig runs, so it appears
							// whatever the outcome.
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " All configs have been reloaded.");
							// conf keeps the object from before the reload. The identity
							// comparison returns true only if getConfig still returns that same
							// object after reloadConfig.
							FileConfiguration conf = plugin.getConfig();
							plugin.reloadConfig();
							if(conf == plugin.getConfig()){
								return true;
							} else {
								return false;
							}
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					} else if(args[0].equalsIgnoreCase("edit") && p.hasPermission("bankeconomy.edit")){
						if(args.length == 1){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " /bank edit <player> <action> <value>");
						} else if(args.length == 2){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Actions: money, status");
						} else if(args.length == 3){
							p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Invalid value.");
						} else if(args.length == 4){
							// The target is looked up before the value is parsed, but checked
							// afterwards. A bad value reports NO_ARG even when the player is
							// offline.
							Player target = p.getServer().getPlayer(args[1]);
							double amount;
							try {
								// The value is parsed for both actions, so a status value must
								// also survive the digit-and-dot parse.
								amount = Double.parseDouble(args[3].replaceAll("[^0-9\\.]", ""));
							} catch (NumberFormatException e) {
								p.sendMessage(plugin.NO_ARG);
								return false;
							}
							if(target == null){
								p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Player is not online.");
								return false;
							}
							// An action other than money or status sends nothing, and an edit with
							// more than four arguments also produces no message.
							if(args[2].equalsIgnoreCase("money")){
								plugin.getAccounts().set(target.getName() + ".money", amount);
								plugin.saveAccounts();
								// For edit the plural applies only above 1, so setting 1 or 0 uses
								// the singular name.
								if(!(amount > 1)){
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have set " + amount + " " + currencySG + " to " + target.getName() + ".");
								} else {
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have set " + amount + " " + currencyPL + " to " + target.getName() + ".");
								}
							} else if(args[2].equalsIgnoreCase("status")){
								// The status is matched against the raw argument, so "1.0" parses
								// as a number but still gets the 0-or-1 message.
								if(args[3].equalsIgnoreCase("0")){
									plugin.getAccounts().set(target.getName() + ".status", 0);
									plugin.saveAccounts();
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have disabled " + target.getName() + "'s accounts.");
								} else if(args[3].equalsIgnoreCase("1")){
									plugin.getAccounts().set(target.getName() + ".status", 1);
									plugin.saveAccounts();
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " You have enabled " + target.getName() + "'s accounts.");
								} else {
									p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " The status value can be 0 (disabled) or 1 (enabled).");
								}
							} 
						}
					} else {
						// Reached for an unknown subcommand or one the player lacks permission
						// for. NO_PERM is sent only when the player holds none of the nine
						// permissions. For example, a player with only bankeconomy.info who types
						// "/bank deposit 5" gets NO_ARG.
						if(!p.hasPermission("bankeconomy.main.admin") &&
								!p.hasPermission("bankeconomy.deposit") &&
								!p.hasPermission("bankeconomy.withdraw") &&
								!p.hasPermission("bankeconomy.transfer") &&
								!p.hasPermission("bankeconomy.reload") &&
								!p.hasPermission("bankeconomy.reset") &&
								!p.hasPermission("bankeconomy.info") &&
								!p.hasPermission("bankeconomy.check") &&
								!p.hasPermission("bankeconomy.edit")){
							p.sendMessage(plugin.NO_PERM);
						} else {
							p.sendMessage(plugin.NO_ARG);
						}
					}
				}
			} else {
				// A status of 0, including a missing entry, blocks every subcommand, even the help
				// listing and info.
				p.sendMessage(plugin.PREFIX + ChatColor.AQUA + " Your account is disabled.");
			}
		} else {
			// Every subcommand works on the sender's own account, so non-player senders are turned
			// away.
			sender.sendMessage(plugin.NO_CONSOLE);
		}
		// Shared fall-through for all branches that did not return earlier.
		return false;
	}
}
