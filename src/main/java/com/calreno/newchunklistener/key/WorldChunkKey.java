/*
 * Identifies a chunk by world UUID plus both chunk coordinates packed into one long.
 */
package com.calreno.newchunklistener.key;

import java.util.UUID;

public record WorldChunkKey(UUID worldId, long packedCoords) {

    public WorldChunkKey(UUID worldId, int chunkX, int chunkZ) {
        this(worldId, pack(chunkX, chunkZ));
    }

    public static long pack(int x, int z) {
        // Masking keeps a negative x from sign-extending into z's half: x=-1, z=2 packs to
        // 0x00000002FFFFFFFF, which chunkX and chunkZ unpack back to -1 and 2.
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public int chunkX() {
        return (int) packedCoords;
    }

    public int chunkZ() {
        return (int) (packedCoords >>> 32);
    }
}
