// Stand-in for Bukkit's World: the server tells worlds apart by their UUID.
package org.bukkit;

import java.util.UUID;

public record World(UUID getUID) {
}
