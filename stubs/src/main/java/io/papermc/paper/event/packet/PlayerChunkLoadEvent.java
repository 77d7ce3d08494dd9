// Stand-in for Paper's PlayerChunkLoadEvent: a chunk is sent to a player.
package io.papermc.paper.event.packet;

import org.bukkit.Chunk;
import org.bukkit.entity.Player;

public record PlayerChunkLoadEvent(Chunk getChunk, Player getPlayer) {
}
