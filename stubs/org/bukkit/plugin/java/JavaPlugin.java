// Stands in for the Bukkit server: a plug-in, with its plugin.yml, commands, config.yml and enabled state.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor{
	
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private PluginDescriptionFile description;
	private File configFile;
	private FileConfiguration config;
	private boolean enabled;
	
	// called by the stand-in host when it loads the plug-in
	public void init(PluginDescriptionFile description, File dataFolder){
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		for(String name : description.getCommands().keySet()){commands.put(name.toLowerCase(), new PluginCommand(name));}
	}
	
	public void onEnable(){}
	
	public void onDisable(){}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){return false;}
	
	public PluginCommand getCommand(String name){return commands.get(name.toLowerCase());}
	
	public PluginDescriptionFile getDescription(){return description;}
	
	public boolean isEnabled(){return enabled;}
	
	/**
	 * Public here so the stub host can call it, whereas Bukkit's JavaPlugin.setEnabled is
	 * protected final.
	 */
	public void setEnabled(boolean enabled){
		if(this.enabled != enabled){
			this.enabled = enabled;
			if(enabled){onEnable();}else{onDisable();}
		}
	}
	
	public void saveDefaultConfig(){
		if(configFile.exists()){return;}
		configFile.getParentFile().mkdirs();
		try(InputStream shipped = getClass().getResourceAsStream("/config.yml")){Files.copy(shipped, configFile.toPath());}
		catch(IOException e){throw new UncheckedIOException(e);}
	}
	
	/**
	 * A missing config.yml throws UncheckedIOException in this stub. Bukkit's getConfig instead
	 * gives an empty configuration with the jar's config.yml as defaults.
	 */
	public FileConfiguration getConfig(){
		if(config == null){
			try(InputStream in = Files.newInputStream(configFile.toPath())){config = new FileConfiguration(new Yaml().load(in));}
			catch(IOException e){throw new UncheckedIOException(e);}
		}
		return config;
	}
}
