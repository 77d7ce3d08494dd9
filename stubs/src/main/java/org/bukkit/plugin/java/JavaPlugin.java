// Stand-in for Bukkit's JavaPlugin: the server hands it its name and data folder before onEnable.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.*;
import java.nio.file.*;
import java.util.logging.*;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private Server server;
    private Path configFile;
    private Logger logger;
    private FileConfiguration config;

    public void init(Server server, String name, Path dataFolder) {
        this.server = server;
        this.configFile = dataFolder.resolve("config.yml");
        this.logger = new Logger(name, null) {
            public void log(LogRecord record) {
                server.out.println(record.getLevel() + ": [" + name + "] " + record.getMessage());
            }
        };
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Bukkit also sets the bundled config.yml as defaults; here a missing key gives the
            // caller's default.
            config = new FileConfiguration(configFile);
        }
        return config;
    }

    public void saveConfig() {
        // A failed write throws here; Bukkit logs it instead.
        getConfig().save();
    }

    public void saveDefaultConfig() {
        if (Files.exists(configFile)) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParent());
            Files.copy(in, configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Logger getLogger() {
        return logger;
    }

    public Server getServer() {
        return server;
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
