/*
 * Filters chat for a Bukkit server: settings are read from the plugin config when the plugin is
 * enabled, then each chat message is checked for any configured term, ignoring case. A matching
 * message has its text replaced. Depending on the settings, the sender is then kept from chatting
 * for a number of minutes by two delayed scheduler tasks, and staff are told which term matched.
 * The chat handler and those tasks share the locked list.
 */
package de.braritec.adblock.core;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin implements Listener {

    private boolean enabled, bypass, lock, inform;
    private Integer lockInteger;
    private String prefix;

    /**
     * Vector's methods are synchronized, and this list is read from the asynchronous chat event
     * and changed by scheduler tasks.
     */
    private List<Player> locked = new Vector<>();

    private List<String> adblock;

    @Override
    public void onEnable() {

        loadConfig();

        prefix = "§cAdblock§4+ §8» ";

        enabled = getConfig().getBoolean("AdblockPlus.Enabled");
        bypass = getConfig().getBoolean("AdblockPlus.Bypass");
        lock = getConfig().getBoolean("AdblockPlus.LockPlayer");
        // Minutes, later turned into ticks as 1200 times this value, so 5 gives 6000 ticks.
        lockInteger = getConfig().getInt("AdblockPlus.LockForMinutes");
        inform = getConfig().getBoolean("AdblockPlus.InformTeam");

        adblock = getConfig().getStringList("AdblockPlus.Block");

        new UpdateChecker(this, 74976).getVersion(version -> {
           if (!this.getDescription().getVersion().equals(version)) {
                Bukkit.broadcastMessage(prefix + "§6An update is available -> §ehttps://www.spigotmc.org/resources/adblockplus-1-8-x-1-15-x.74976/");
            }
        });

        // Returning here skips event registration, so onChat never runs while Enabled is false.
        if(!enabled) {
            Bukkit.broadcastMessage(prefix + "§cThe plugin has been deactivated due to the config setting");
            return;
        }

        Bukkit.getPluginManager().registerEvents(this,this);
    }

    @Override
    public void onDisable() {

    }

    public void loadConfig() {
        getConfig().options().copyDefaults();
        saveDefaultConfig();
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        // Locked players have every message cancelled before any term is checked.
        if(locked.contains(p)) {
            p.sendMessage(" ");
            p.sendMessage(prefix + "§cYou are locked for §4Ad");
            p.sendMessage(" ");
            e.setCancelled(true);
            return;
        }
        for (String block : adblock) {
            if (StringUtils.containsIgnoreCase(e.getMessage(), block)) {
                // Bypass needs both the config flag and the permission or op, and returning ends
                // the check so the message goes through unchanged.
                if((p.hasPermission("adblock.bypass") || p.isOp()) && bypass) return;
                // Replacing the text instead of cancelling still shows the sender's chat line, now
                // with this placeholder.
                e.setMessage("§8[§eMessage removed by §cAdblock§4+§8]");
                if(lock) {
                    // Both delays count from the same moment, so with 2 minutes the lock starts at
                    // tick 10 and ends at tick 2400.
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        p.sendMessage(" ");
                        p.sendMessage(prefix + "§cYou got locked for §4Ad §8[§c" + lockInteger + "§c minute(s)§8]");
                        p.sendMessage(" ");
                        locked.add(p);
                    }, 10);
                    // 1200 ticks make one minute
                    Bukkit.getScheduler().runTaskLater(this, () -> {
                        p.sendMessage(" ");
                        p.sendMessage(prefix + "§cYou got unlocked");
                        p.sendMessage(" ");
                        locked.remove(p);
                    },1200*lockInteger);

                }
                if(inform) {
                    for(Player all : Bukkit.getOnlinePlayers()) {
                        // Staff are picked by the same permission-or-op test used for bypass.
                        if(all.hasPermission("adblock.bypass") || all.isOp()) {
                            all.sendMessage(" ");
                            all.sendMessage(prefix + "§4" + p.getName() + "§c tried to advertise §8[§4" + block + "§8]");
                            all.sendMessage(" ");
                        }
                    }
                }
                // Stops at the first matching term, so one message causes at most one lock and one
                // staff notice.
                break;
            }
        }
    }
}
