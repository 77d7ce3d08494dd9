// Stand-in for Bukkit's ChunkLoadEvent: a chunk is loaded, and perhaps newly generated.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public record ChunkLoadEvent(Chunk getChunk, boolean isNewChunk) {
}
