/*
 * Looks up the newest published version of a resource in an async scheduler task and passes the
 * first whitespace-separated token of the reply to the caller's consumer.
 */
package de.braritec.adblock.core;

import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;

public class UpdateChecker {

    private Core plugin;
    private int resourceId;

    public UpdateChecker(Core plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            // The adblock.updateUrl system property replaces the base URL, and the resource id is
            // always appended to it.
            try (Scanner scanner = new Scanner(new URL(System.getProperty("adblock.updateUrl", "https://api.spigotmc.org/legacy/update.php?resource=") + resourceId).openStream())) {
                consumer.accept(scanner.next());
            } catch (Exception e) {
                System.err.println(e);
            }
        });
    }
}
