// Stand-in for Bukkit's Location: a block's x and z.
package org.bukkit;

public record Location(int getBlockX, int getBlockZ) {
}
