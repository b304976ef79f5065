// Stands in for the Bukkit server: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Map;

public class PluginDescriptionFile{
	
	private final Map<String, Object> yaml;
	
	/**
	 * Unlike Bukkit's, which parses and checks a stream, this takes a map unchecked.
	 */
	public PluginDescriptionFile(Map<String, Object> yaml){this.yaml = yaml;}
	
	public String getName(){return (String) yaml.get("name");}
	
	public String getVersion(){return String.valueOf(yaml.get("version"));}
	
	public String getDescription(){return (String) yaml.get("description");}
	
	public String getMain(){return (String) yaml.get("main");}
	
	@SuppressWarnings("unchecked")
	public Map<String, Object> getCommands(){return (Map<String, Object>) yaml.get("commands");}
}
