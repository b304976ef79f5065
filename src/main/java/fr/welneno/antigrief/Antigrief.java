/*
 * Implements a Bukkit plugin that lets players and the console inspect server operators through
 * the Ops command. On enable it registers itself as that command's executor, writes the default
 * config if none exists, and disables itself unless the language setting is Fr or En and the
 * enabled flag is true. Each command call rereads language and nopermission from the config, so
 * replies always use the currently loaded values. Players can list operator names, with the
 * ops.list permission, or view plugin info. The console also sees each operator's online state and
 * time since last login, and can deop every operator with the empty subcommand.
 */
package fr.welneno.antigrief;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Antigrief extends JavaPlugin{
	
	@Override
	public void onEnable(){
		
		System.out.println("OpManager [ON]");
		// The executor must be set here, since the command is declared elsewhere and would
		// otherwise have no handler.
		this.getCommand("Ops").setExecutor(this);
		
		// Must run before the getConfig reads below so that a first start has the default file's
		// keys to read.
		this.saveDefaultConfig();
		
		String langverif = this.getConfig().getString("language");
		Boolean starter = this.getConfig().getBoolean("enabled");
		
 		// The language check runs first, so an unsupported language disables the plugin even when
 		// enabled is true; the enabled flag is only consulted for Fr or En.
 		if(!(langverif.equalsIgnoreCase("Fr")) && !(langverif.equalsIgnoreCase("En"))){
 			
 			System.out.println("**********OpsManager**********");
 		    System.out.println("***          Alert         ***");
 			System.out.println("***   Config File Error    ***");
 			System.out.println("***Erreurs de configuration***");
 			System.out.println("******************************");
 			
 			this.setEnabled(false);
 			
 		} else if(!(starter)){this.setEnabled(false);}
	}
	
	@Override
	public void onDisable(){
		
		System.out.println("OpManager [OFF]");
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args){
		
		String lang = this.getConfig().getString("language");
		// Converts & colour codes written in the config into the § prefix the client renders, e.g.
		// "&cNo" becomes "§cNo".
		String noperm = this.getConfig().getString("nopermission").replaceAll("&", "§");
		
		if(sender instanceof Player){
			
			Player player =(Player) sender;
			if(cmd.getName().equalsIgnoreCase("Ops")){
				
				// Both argument checks are independent: with no arguments the usage is sent, the
				// second block is skipped, and control reaches the return true below.
				if((args.length) == 0){
								
					player.sendMessage("§8Usage : §6/Ops <list:info>");
								
				}
				if((args.length) >= 1){
					
					// Fetched once for either subcommand; only the list branch iterates it.
					Set<OfflinePlayer> oplist = Bukkit.getServer().getOperators();
					
					if(args[0].equalsIgnoreCase("list")){
						
						// Without ops.list the configured nopermission text is sent. Either way
						// the list branch returns true, so the info check is not reached.
						if(player.hasPermission("ops.list")){
							
							// If the language matches neither Fr nor En, no header is sent, but
							// the names below still are.
							if(lang.equalsIgnoreCase("Fr")){player.sendMessage("§cOpérateurs §6serveur :");}
							else if(lang.equalsIgnoreCase("En")){player.sendMessage("§cServer §6operators :");}
							
							for(final OfflinePlayer listpl : oplist){final String namelist  = listpl.getName();
								player.sendMessage(("§6- §c" + namelist) + " §6(Op)");}return true;}
						else player.sendMessage(noperm);return true;}
					
					// The French text uses a fixed description line, while the English text shows
					// the description from the plugin's descriptor.
					if(args[0].equalsIgnoreCase("info")){
						final String plname        = this.getDescription().getName();
						final String plversion     = this.getDescription().getVersion();
						final String description   = this.getDescription().getDescription();
						final String plauthor      = "ExampleAuthor";
						
						if(lang.equalsIgnoreCase("Fr")){
							player.sendMessage("§7---------§8=========§6(§cOpManager§6)§8=========§7---------");
							player.sendMessage("§6Nom : §c" + plname);
							player.sendMessage("§6Version : §c" + plversion);
							player.sendMessage("§6Auteur : §c" + plauthor);
							player.sendMessage("§6Description : §cControler les Opérateurs Serveur");
							player.sendMessage("§6Permission : §cops.<list>");
							player.sendMessage("§7---------§8=========§6(§c*********§6)§8=========§7---------");}
						else if(lang.equalsIgnoreCase("En")){
							player.sendMessage("§7---------§8=========§6(§cOpManager§6)§8=========§7---------");
							player.sendMessage("§6Name : §c" + plname);
							player.sendMessage("§6Version : §c" + plversion);
							
							player.sendMessage("§6Author : §c" + plauthor);
							player.sendMessage("§6Description : §c" + description);
							player.sendMessage("§6Permission : §cops.<list>");
							player.sendMessage("§7---------§8=========§6(§c*********§6)§8=========§7---------");
							}return true;}
					
					else player.sendMessage("§8Usage : §6/Ops <list:info>");
								
								}
				// Every player Ops command ends here with true, so Bukkit does not add its own
				// usage message for players.
				return true;
		
			}
			
		}
		else
		{
			
		    if(sender instanceof ConsoleCommandSender)
		    {
		    	final ConsoleCommandSender ccspl = (ConsoleCommandSender) sender;
			
				if(cmd.getName().equalsIgnoreCase("Ops")){
				    if((args.length) == 0){
				    	// The console usage also lists empty, which only the console branch
				    	// handles.
				    	ccspl.sendMessage("§8Usage : §6/Ops <list:empty:info>");
				    }
				    if((args.length) >= 1){
				    	
				    	final Set<OfflinePlayer> oplist = Bukkit.getServer().getOperators();
				    	
				    	if(args[0].equalsIgnoreCase("List")){
				    		
				    		if(lang.equalsIgnoreCase("Fr")){
				    			
				    			ccspl.sendMessage("§cOperateurs §6serveur :");
				    			// The second line is a legend showing the shape of each entry that
				    			// follows.
				    			ccspl.sendMessage("§6- §cNom §6(Est Op) (Est En Ligne ou Hors Ligne(depuis (x)temps)");}
				    		else if(lang.equalsIgnoreCase("En")){
				    			
				    			ccspl.sendMessage("§cServer §6operators :");
				    			ccspl.sendMessage("§6- §cName §6(Is Op) (Is Online or Offline(since (x)time)");}
				    		
				    		for(final OfflinePlayer listpl : oplist){
				    			
				    			final String namelist   = listpl.getName();
				    			final Boolean enligne   = listpl.isOnline();
				    		    final Long lastco       = listpl.getLastPlayed();
				    			
				    			if(enligne.equals(true)){
				    				
				    				if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (En Ligne)");}
				    				else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Online)");}

				    					}else if(enligne.equals(false)){
				    						
				    						// a last-played time of 0 or this fixed value counts as never joined
				    						if((lastco == 0) || (lastco == 1522172741L)){
				    							
				    							if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Hors Ligne) (Jamais)");}
				    							else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Offline) (Never)"); }
				    							
				    							
				    						}else{
				    							
				    							// getLastPlayed is epoch milliseconds, so this is
				    							// the time elapsed since the operator's last
				    							// session.
				    							Long ms = (System.currentTimeMillis() - lastco);
				    							Long secondes = ms/1000;
				    							
				    							// At one hour or more, both hours and the remaining
				    							// minutes are shown. Example: 5,400,000 ms gives
				    							// 5400 s, then 90 minutes total, 1 hour and 90 - 60
				    							// = 30 minutes.
				    							if(secondes >= 3600){
				    								Long resminutes = secondes/60;
				    								Long heure   = resminutes/60;
				    								Long minutes = resminutes - (heure*60);
				    								
				    								if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Hors Ligne , depuis "+heure+" Heures "+minutes+" Minutes)");}
				    								else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Offline , since "+heure+" Hours "+minutes+" Minutes)");}
				    								
				    								
				    							}else{
				    								
				    								// Under an hour only whole minutes are shown;
				    								// integer division truncates, so 150 s prints 2
				    								// Minutes and anything under 60 s prints 0.
				    								Long minutes = secondes/60;
				    								
				    								if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Hors Ligne , depuis "+minutes+" Minutes)");}
				    								else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Offline , since "+minutes+" Minutes)");}
				    								
				    								
				    								
				    							}
				    							
				    							
				    						} 	
				    						
				    					}}return true;}
				    		
				    	else if(args[0].equalsIgnoreCase("Info")){
							
							// Unlike the player version, the console info omits the description
							// line.
							final String plname    = this.getDescription().getName();
							final String plversion = this.getDescription().getVersion();
							final String plauthor  = "ExampleAuthor";
							
							if(lang.equalsIgnoreCase("Fr")){
							ccspl.sendMessage("§7---------§8=========§6(§cOpManager§6)§8=========§7---------");
							ccspl.sendMessage("§6Nom : §c" + plname);
							ccspl.sendMessage("§6Version : §c" + plversion);
							ccspl.sendMessage("§6Auteur : §c" + plauthor);
							ccspl.sendMessage("§6Permission : §cops.<list>");
							ccspl.sendMessage("§7---------§8=========§6(§c*********§6)§8=========§7---------");}
			 				else if(lang.equalsIgnoreCase("En")){
			 					ccspl.sendMessage("§7---------§8=========§6(§cOpManager§6)§8=========§7---------");
								ccspl.sendMessage("§6Name : §c" + plname);
								ccspl.sendMessage("§6Version : §c" + plversion);
								ccspl.sendMessage("§6Author : §c" + plauthor);
								ccspl.sendMessage("§6Permission : §cops.<list>");
								ccspl.sendMessage("§7---------§8=========§6(§c*********§6)§8=========§7---------");}return true;}
				    	
				    	else if(args[0].equalsIgnoreCase("Empty")){
				    		
				    		// After the loop finishes, a Done line is sent and true is returned.
				    		if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage("§cOperateurs §6serveur §cdeop:");}
				    		else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage("§cOperators §6server §cdeopped:");}
				    		for(final OfflinePlayer emptypl : oplist){
				    		
				    		final String namelist   = emptypl.getName();
				    		final Boolean enligne   = emptypl.isOnline();
				    		      // Deopping happens before isOp is read, so op reflects whether
				    		      // the change took effect for this player.
				    		      emptypl.setOp(false);
				    	    final Boolean op        = emptypl.isOp();
				    			
				    			// Entries are labelled by online state and the op state read back
				    			// after the deop.
				    			if(enligne){
				    				
				    				if (op.equals(true)){
				    				if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (En Ligne)");}
				    				else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Op) (Online)");}

				    					}else if (op.equals(false)){
				    						if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (En Ligne)");}
				    						else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (Online)"); }
				    					}	
				    				
				    				
				    			}else if(!enligne){
				    				
				    			if (op.equals(true)){
				    				if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (En Ligne)");}
				    				else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (Online)");}

				    					}else if (op.equals(false)){
				    						if(lang.equalsIgnoreCase("Fr")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (Hors Ligne)");}
				    						else if(lang.equalsIgnoreCase("En")){ccspl.sendMessage(("§6- §c" + namelist) + " §6(Deop) (Offline)");}
				    					}	
				    				}}	ccspl.sendMessage("§4[§cOpManager§4] §6- §4Empty §6(Done)");	return true;	}		    		
				    		
				    	else ccspl.sendMessage("§8Usage : §6/Ops <list:empty:info>");
				    	
				                }
				              }
					        }
					      }
	   		         // Reached for senders that are neither players nor the console, for command
	   		         // names other than Ops, and for console calls with no argument or an unknown
	   		         // subcommand. Returning false lets Bukkit show the command's declared usage.
	   		         return false;
	   		         }
       }
