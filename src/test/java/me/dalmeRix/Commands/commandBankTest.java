/*
 * Drives the bank end to end: each test builds a Server on a fresh JUnit temporary folder, feeds
 * it console lines, then checks the printed text with colour codes removed and the accounts.yml
 * the plug-in saved. Server prints each message to a player as the name in brackets followed by
 * the text, so assertions match on "[Alice] ..." to tell who was told what.
 */
package me.dalmeRix.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import me.dalmeRix.Base.Main;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each job typed at the stand-in server's console, as a player would, with the plug-in that plugin.yml names.
class commandBankTest {

	/**
	 * JUnit gives every test its own empty folder, so accounts never carry over between tests; two
	 * starts inside one test share it.
	 */
	@TempDir
	File folder;

	/**
	 * Every server a test starts prints here, so a second run's output still holds the first run's
	 * lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private Server start() throws Exception {
		return new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	// All that was printed, colours left out.
	private String output() {
		// Drops the section sign and the code character after it, so "§6[§aBankEconomy§6]" reads
		// "[BankEconomy]".
		return out.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
	}

	// Starts the server on the folder and types the lines.
	private String run(String... lines) throws Exception {
		Server server = start();
		for (String line : lines) {
			server.handle(line);
		}
		return output();
	}

	private FileConfiguration accounts() {
		// Read fresh from disk, so the checks see only what the plug-in actually saved under
		// plugins/ plus the name plugin.yml gives.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/BankEconomy/accounts.yml"));
	}

	@Test
	void helpListsAdminLinesForOpsOnly() throws Exception {
		// Only Bob is made an op, so only his help lists the admin lines.
		String output = run("join Alice", "join Bob", "op Bob", "Alice /bank", "Bob /bank");
		assertTrue(output.contains("[Alice] /bank info"));
		assertFalse(output.contains("[Alice] /bank edit"));
		assertTrue(output.contains("[Bob] /bank reload - Reloads config and accounts."));
	}

	@Test
	void depositMovesWalletToBank() throws Exception {
		// Wallet 100: deposit 40 leaves 60 and bank 40, deposit 1 leaves 59 and 41, deposit 60 is
		// refused since 59 remain, a missing amount prints usage and "abc" is the last reply.
		String output = run("join Alice", "give Alice 100", "Alice /bank deposit 40", "Alice /bank deposit 1",
				"Alice /bank deposit 60", "Alice /bank deposit", "Alice /bank deposit abc");
		assertTrue(output.contains("You have deposited 40.0 Dollars in your bank account."));
		assertTrue(output.contains("You have deposited 1.0 Dollar in your bank account."));
		assertTrue(output.contains("You can't deposit that amount of money."));
		assertTrue(output.contains(" /bank deposit <amount>"));
		assertTrue(output.endsWith("[Alice] [BankEconomy] Unknown argument. Type /bank for help.\n"));
		assertEquals(41, accounts().getInt("Alice.money"));
		// Main.economy is static and set by the latest onEnable, so it is this test's economy.
		assertEquals(59, Main.economy.getBalance("Alice"));
	}

	@Test
	void withdrawMovesBankToWallet() throws Exception {
		// All 50 goes to the bank, withdrawing 20 leaves 30 there and 20 in the wallet, and 31
		// exceeds 30.
		String output = run("join Alice", "give Alice 50", "Alice /bank deposit 50", "Alice /bank withdraw 20",
				"Alice /bank withdraw 31");
		assertTrue(output.contains("You have withdrawn 20.0 Dollars from your bank account."));
		assertTrue(output.contains("You can't withdraw that amount of money."));
		assertEquals(30, accounts().getInt("Alice.money"));
		assertEquals(20, Main.economy.getBalance("Alice"));
	}

	@Test
	void transferGoesToAnOnlinePlayer() throws Exception {
		// Carl never joined; 50 minus 20.5 gives 29.5, so the transfer to herself must leave
		// Alice's balance as it was.
		String output = run("join Alice", "join Bob", "give Alice 50", "Alice /bank deposit 50",
				"Alice /bank transfer Bob 20.5", "Alice /bank transfer Carl 5", "Alice /bank transfer Alice 10");
		assertTrue(output.contains("[Alice] [BankEconomy] You have sent 20.5 Dollars to Bob."));
		assertTrue(output.contains("[Bob] [BankEconomy] You have recived 20.5 Dollars from Alice."));
		assertTrue(output.contains("[Alice] [BankEconomy] Player is not online."));
		assertEquals(29.5, accounts().getDouble("Alice.money"));
		assertEquals(20.5, accounts().getDouble("Bob.money"));
	}

	@Test
	void infoShowsBalanceAndStatus() throws Exception {
		String output = run("join Alice", "Alice /bank info");
		// A zero balance uses the singular currency name.
		assertTrue(output.contains("[Alice] Balance: 0.0 Dollar\n[Alice] Status: enabled"));
	}

	@Test
	void opChecksAndResetsAPlayer() throws Exception {
		// Bob, an op, sees Alice's 30 deposited, then resetting sets her money back to 0 and tells
		// her who did it.
		String output = run("join Alice", "join Bob", "op Bob", "give Alice 30", "Alice /bank deposit 30",
				"Bob /bank check Alice", "Bob /bank reset Alice");
		assertTrue(output.contains("[Bob] Balance: 30.0 Dollars"));
		assertTrue(output.contains("[Alice] [BankEconomy] Your bank account has been reseted by Bob."));
		assertEquals(0, accounts().getInt("Alice.money"));
	}

	@Test
	void reloadReadsAccountsAgain() throws Exception {
		Server server = start();
		server.handle("join Alice");
		server.handle("op Alice");
		// The file is changed on disk behind the plug-in, so info shows 75 only if reload read it
		// again.
		FileConfiguration changed = accounts();
		changed.set("Alice.money", 75);
		changed.save(new File(folder, "plugins/BankEconomy/accounts.yml"));
		server.handle("Alice /bank reload");
		server.handle("Alice /bank info");
		assertTrue(output().contains("Balance: 75.0 Dollars"));
	}

	@Test
	void editSetsMoneyAndStatus() throws Exception {
		// getInt truncates the stored 12.5 to 12; status 2 is refused and 0 accepted, after which
		// Alice's info is turned away as disabled.
		String output = run("join Alice", "join Bob", "op Bob", "Bob /bank edit Alice money 12.5",
				"Bob /bank edit Alice status 2", "Bob /bank edit Alice status 0", "Alice /bank info");
		assertTrue(output.contains("You have set 12.5 Dollars to Alice."));
		assertTrue(output.contains("The status value can be 0 (disabled) or 1 (enabled)."));
		assertTrue(output.contains("[Alice] [BankEconomy] Your account is disabled."));
		assertEquals(12, accounts().getInt("Alice.money"));
		assertEquals(0, accounts().getInt("Alice.status"));
	}

	@Test
	void consoleAndPlayersWithoutPermissionAreTurnedAway() throws Exception {
		// The bare "/bank" comes from the console; Alice, not an op, gets no balance for Bob, and
		// "foo" draws the final reply.
		String output = run("join Alice", "join Bob", "/bank", "Alice /bank check Bob", "Alice /bank foo");
		assertTrue(output.contains("[Console] [BankEconomy] Only players can use the bank."));
		assertFalse(output.contains("Balance"));
		assertTrue(output.endsWith("[Alice] [BankEconomy] Unknown argument. Type /bank for help.\n"));
	}

	@Test
	void accountsStandAfterARestart() throws Exception {
		// Both runs share the folder: the second server loads the saved file, and joining again
		// leaves the existing account untouched.
		run("join Alice", "give Alice 10", "Alice /bank deposit 10");
		String output = run("join Alice", "Alice /bank info");
		assertTrue(output.contains("Balance: 10.0 Dollars"));
	}
}
