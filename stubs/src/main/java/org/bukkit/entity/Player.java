// Stand-in for Bukkit's Player: where a player stands, the chunks in view, and its messages printed.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final PrintStream out;
    private Location location;
    public final Set<Chunk> view = new HashSet<>();

    public Player(String name, UUID uniqueId, PrintStream out) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.out = out;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        // Null until the first teleport; a Bukkit player always has a location.
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
