// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;

import org.bspfsystems.yamlconfiguration.file.*;

public class JavaPlugin {

    private File file = new File("plugins/" + resource("plugin.yml").getString("name"), "config.yml");
    private FileConfiguration config;

    public static YamlConfiguration resource(String name) {
        return YamlConfiguration.loadConfiguration(new InputStreamReader(JavaPlugin.class.getResourceAsStream("/" + name)));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
            config.setDefaults(resource("config.yml"));
        }
        return config;
    }

    public void saveDefaultConfig() {
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                resource("config.yml").save(file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Returns the plugin itself rather than a PluginDescriptionFile as Bukkit does, and its
     * getVersion rereads plugin.yml on each call.
     */
    public JavaPlugin getDescription() {
        return this;
    }

    public String getVersion() {
        return resource("plugin.yml").getString("version");
    }
}
