// Stands in for the Bukkit server: the static way to the running server, set by the stand-in host.
package org.bukkit;

public final class Bukkit{
	
	static Server server;
	
	public static Server getServer(){return server;}
}
