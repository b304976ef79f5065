// Stands in for the Bukkit server: a player of players.yml, online or not.
package org.bukkit;

public class OfflinePlayer{
	
	private final String name;
	private final long lastPlayed;
	private boolean op;
	
	public OfflinePlayer(String name, boolean op, long lastPlayed){
		this.name = name;
		this.op = op;
		this.lastPlayed = lastPlayed;
	}
	
	public String getName(){return name;}
	
	/**
	 * Fixed false, unlike Bukkit's live check.
	 */
	public boolean isOnline(){return false;}
	
	public long getLastPlayed(){return lastPlayed;}
	
	public boolean isOp(){return op;}
	
	public void setOp(boolean op){this.op = op;}
}
