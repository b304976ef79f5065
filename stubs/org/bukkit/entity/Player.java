// Stands in for the Bukkit server: an online player, who is sent messages and has every permission when op.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender{
	
	public Player(String name, boolean op, long lastPlayed){super(name, op, lastPlayed);}
	
	@Override
	public boolean isOnline(){return true;}
	
	/**
	 * Granted exactly when op; Bukkit also weighs permission defaults.
	 */
	public boolean hasPermission(String permission){return isOp();}
	
	@Override
	public void sendMessage(String message){System.out.println(getName() + ": " + message);}
}
