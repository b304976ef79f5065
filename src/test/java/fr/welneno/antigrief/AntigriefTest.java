/*
 * Tests run the plug-in end to end through the stub server. Each test can write a players.yml and
 * a config.yml into a fresh temporary folder. It then feeds console lines to Server.main through
 * standard input and checks the captured standard output. Lines typed as "as NAME /cmd" run as
 * that online player, whose replies are printed with a "NAME: " prefix. The expected strings
 * therefore pin down the plug-in's exact messages, colour codes, languages and enable/disable
 * lines.
 */
package fr.welneno.antigrief;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AntigriefTest{
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Alice is an online op and Bob an offline op whose lastPlayed defaults to 0. Eve is online
	 * but not op, so under the stub's hasPermission, which returns isOp, Alice may do anything and
	 * Eve nothing.
	 */
	private static final String PLAYERS = "Alice: {op: true, online: true}\nBob: {op: true}\nEve: {online: true}\n";
	private static final String FRENCH = "language: Fr\nenabled: true\nnopermission: x\n";
	
	// starts the stand-in server on the temporary folder, types the lines at its console, and returns what it printed
	private String run(String players, String config, String... lines) throws Exception{
		Path dir = folder.getRoot().toPath();
		// With null, no players.yml is written and the stub server starts with no players.
		if(players != null){Files.writeString(dir.resolve("players.yml"), players);}
		// With a null config no config.yml exists, so the first test can check that enabling
		// copies the shipped resource there.
		if(config != null){
			Files.createDirectories(dir.resolve("plugins/OpManager"));
			Files.writeString(dir.resolve("plugins/OpManager/config.yml"), config);
		}
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Once the lines run out, readLine gives null, the server disables the plug-in and main
		// returns, which ends the run.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
		// Auto-flush with UTF-8 keeps the § colour codes intact in the captured bytes.
		System.setOut(new PrintStream(out, true, UTF_8));
		// The finally block restores System.out even if main throws. System.in is not restored,
		// but every run replaces it.
		try{Server.main(new String[]{dir.toString()});}
		finally{System.setOut(stdout);}
		return out.toString(UTF_8);
	}
	
	@Test
	public void enableWritesTheShippedConfigAndTheConsoleInfoAnswers() throws Exception{
		String out = run(null, null, "ops info");
		assertTrue(out.startsWith("OpManager [ON]\n"));
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8), Files.readString(folder.getRoot().toPath().resolve("plugins/OpManager/config.yml")));
		assertTrue(out.contains("§6Name : §cOpManager\n§6Version : §c1.0\n§6Author : §cExampleAuthor\n"));
	}
	
	@Test
	public void aWrongLanguageOrEnabledFalseLeavesItDisabled() throws Exception{
		String out = run(null, "language: De\nenabled: true\n", "ops info");
		assertTrue(out.contains("***   Config File Error    ***\n***Erreurs de configuration***\n"));
		// A config error leaves the plug-in disabled, so the stub host gives its unknown-command
		// reply to "ops info".
		assertTrue(out.endsWith("OpManager [OFF]\nUnknown command. Type \"/help\" for help.\n"));
		out = run(null, "language: En\nenabled: false\n", "ops info");
		// Matching the whole output shows that enabled: false prints no config-error lines, only
		// ON followed by OFF.
		assertEquals("OpManager [ON]\nOpManager [OFF]\nUnknown command. Type \"/help\" for help.\n", out);
	}
	
	@Test
	public void stopDisablesItAndEnds() throws Exception{
		// "stop" ends the loop before "ops info" is read, so the output holds only the enable and
		// disable lines.
		assertEquals("OpManager [ON]\nOpManager [OFF]\n", run(null, null, "stop", "ops info"));
	}
	
	@Test
	public void consoleUsage() throws Exception{
		// The stub looks up labels in lower case, so "OPS bogus" reaches the plug-in too, and both
		// lines print the console usage.
		assertEquals("OpManager [ON]\n" + "§8Usage : §6/Ops <list:empty:info>\n".repeat(2) + "OpManager [OFF]\n", run(null, null, "ops", "OPS bogus"));
	}
	
	@Test
	public void consoleListsEachOperatorWithItsState() throws Exception{
		// The time is read before the run, so the offsets stay in whole minutes plus a remainder
		// unless the run takes over 30 seconds.
		long now = System.currentTimeMillis();
		// Carol's 7530000 ms is 125 minutes, which shows as 2 Hours 5 Minutes. Dan's 330000 ms is
		// 5.5 minutes, which shows as 5 Minutes, so partial minutes are dropped. Bob's lastPlayed
		// of 0 shows as Never.
		String players = "Alice: {op: true, online: true}\nBob: {op: true, lastPlayed: 0}\nCarol: {op: true, lastPlayed: " + (now - 7530000) + "}\nDan: {op: true, lastPlayed: " + (now - 330000) + "}\nEve: {online: true}\n";
		assertEquals("OpManager [ON]\n§cServer §6operators :\n§6- §cName §6(Is Op) (Is Online or Offline(since (x)time)\n"
				+ "§6- §cAlice §6(Op) (Online)\n§6- §cBob §6(Op) (Offline) (Never)\n"
				+ "§6- §cCarol §6(Op) (Offline , since 2 Hours 5 Minutes)\n§6- §cDan §6(Op) (Offline , since 5 Minutes)\nOpManager [OFF]\n", run(players, null, "ops list"));
		String out = run(players, FRENCH, "ops list");
		assertTrue(out.contains("§cAlice §6(Op) (En Ligne)\n§6- §cBob §6(Op) (Hors Ligne) (Jamais)\n"));
		assertTrue(out.contains("§cCarol §6(Op) (Hors Ligne , depuis 2 Heures 5 Minutes)\n§6- §cDan §6(Op) (Hors Ligne , depuis 5 Minutes)\n"));
	}
	
	@Test
	public void consoleEmptyDeopsEveryOperator() throws Exception{
		// After "ops empty" the console list shows only its header. Alice, now deopped, is
		// refused, because the stub grants permissions only to ops.
		String out = run(PLAYERS, null, "ops empty", "ops list", "as Alice /ops list");
		assertTrue(out.contains("§6- §cAlice §6(Deop) (Online)\n§6- §cBob §6(Deop) (Offline)\n§4[§cOpManager§4] §6- §4Empty §6(Done)\n"
				+ "§cServer §6operators :\n§6- §cName §6(Is Op) (Is Online or Offline(since (x)time)\n"
				+ "Alice: §cYou do not have permission to do that.\n"));
	}
	
	@Test
	public void playerUsage() throws Exception{
		// The player usage leaves out "empty", unlike the console usage.
		assertTrue(run(PLAYERS, null, "as Alice /ops", "as Alice /Ops bogus").contains("Alice: §8Usage : §6/Ops <list:info>\n".repeat(2)));
	}
	
	@Test
	public void playerListNeedsOpsList() throws Exception{
		String out = run(PLAYERS, null, "as Alice /ops list", "as Eve /ops list");
		// Only Eve is refused, as she is not op. The player list shows op state but not online
		// state.
		assertTrue(out.contains("Alice: §cServer §6operators :\nAlice: §6- §cAlice §6(Op)\nAlice: §6- §cBob §6(Op)\nEve: §cYou do not have permission to do that.\n"));
	}
	
	@Test
	public void playerInfoInEitherLanguage() throws Exception{
		assertTrue(run(PLAYERS, null, "as Alice /ops info").contains("Alice: §6Name : §cOpManager\nAlice: §6Version : §c1.0\nAlice: §6Author : §cExampleAuthor\nAlice: §6Description : §cControl the server's operators\n"));
		// The French config switches the labels and description while the name, version and author
		// stay the same.
		assertTrue(run(PLAYERS, FRENCH, "as Alice /ops info").contains("Alice: §6Nom : §cOpManager\nAlice: §6Version : §c1.0\nAlice: §6Auteur : §cExampleAuthor\nAlice: §6Description : §cControler les Opérateurs Serveur\n"));
	}
}
