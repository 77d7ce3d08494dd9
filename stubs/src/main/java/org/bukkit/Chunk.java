// Stand-in for Bukkit's Chunk: a 16 by 16 column of a world, by chunk coordinates.
package org.bukkit;

public record Chunk(World getWorld, int getX, int getZ) {
}
