// Stand-in for Vault's Economy with an economy plug-in behind it: each player's wallet, kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class Economy {
	private final Map<String, Double> wallets = new HashMap<>();

	/**
	 * Fixed here; with Vault, the economy plug-in names the currency.
	 */
	public String currencyNameSingular() {
		return "Dollar";
	}

	public String currencyNamePlural() {
		return "Dollars";
	}

	public double getBalance(String playerName) {
		return wallets.getOrDefault(playerName, 0.0);
	}

	public void depositPlayer(String playerName, double amount) {
		wallets.merge(playerName, amount, Double::sum);
	}

	public void withdrawPlayer(String playerName, double amount) {
		depositPlayer(playerName, -amount);
	}
}
