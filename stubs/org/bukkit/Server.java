// Stands in for the Bukkit server: the players of DIR/players.yml, the plug-in that plugin.yml names,
// and the console, which reads lines from standard input ("ops list", "as NAME /ops list") until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit, where Server is an interface implemented by the server software, this stub is a
 * class whose main loads the players, enables the single plug-in and runs the console lines.
 */
public class Server{
	
	private final Map<String, OfflinePlayer> players = new LinkedHashMap<>();
	
	public Set<OfflinePlayer> getOperators(){
		Set<OfflinePlayer> operators = new LinkedHashSet<>();
		for(OfflinePlayer player : players.values()){if(player.isOp()){operators.add(player);}}
		return operators;
	}
	
	public static void main(String[] args) throws Exception{
		File dir = new File(args[0]);
		Server server = new Server();
		Bukkit.server = server;
		
		File playersFile = new File(dir, "players.yml");
		if(playersFile.exists()){
			try(InputStream in = new FileInputStream(playersFile)){
				Map<String, Map<String, Object>> yaml = new Yaml().load(in);
				for(Map.Entry<String, Map<String, Object>> entry : yaml.entrySet()){
					String name = entry.getKey();
					Map<String, Object> values = entry.getValue();
					boolean op = Boolean.TRUE.equals(values.get("op"));
					long lastPlayed = ((Number) values.getOrDefault("lastPlayed", 0)).longValue();
					server.players.put(name, Boolean.TRUE.equals(values.get("online")) ? new Player(name, op, lastPlayed) : new OfflinePlayer(name, op, lastPlayed));
				}
			}
		}
		
		PluginDescriptionFile description = new PluginDescriptionFile(new Yaml().load(Server.class.getResourceAsStream("/plugin.yml")));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(dir, "plugins/" + description.getName()));
		plugin.setEnabled(true);
		
		ConsoleCommandSender console = System.out::println;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()){
			String[] words = line.trim().split("\\s+");
			CommandSender sender = console;
			if(words[0].equals("as") && words.length > 2){
				OfflinePlayer player = server.players.get(words[1]);
				if(!(player instanceof Player)){console.sendMessage(words[1] + " is not an online player.");continue;}
				sender = (Player) player;
				words = Arrays.copyOfRange(words, 2, words.length);
			}
			String label = words[0].replaceFirst("^/", "");
			PluginCommand command = plugin.getCommand(label);
			// Bukkit's PluginCommand.execute first tests the command's plugin.yml permission, but
			// this stub's goes straight to the executor.
			if(command == null || !plugin.isEnabled()){sender.sendMessage("Unknown command. Type \"/help\" for help.");}
			else command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
		}
		plugin.setEnabled(false);
	}
}
