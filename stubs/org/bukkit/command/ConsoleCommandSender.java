// Stands in for the Bukkit server: the console, which runs the lines typed on standard input.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender{
}
