/*
 * Detects freshly generated chunks and alerts a player who enters one while outside their personal
 * cooldown. onChunkLoad records each new chunk in both a timestamp map and an insertion-ordered
 * queue; the queue lets expiry and the size cap drop the oldest entries first, while the map gives
 * direct lookup in onPlayerChunkLoad. A sent alert removes only the map entry, leaving a queue
 * element that cleanup later discards. The two handlers share this state through plain HashMap and
 * ArrayDeque fields.
 */
package com.calreno.newchunklistener.listener;

import com.calreno.newchunklistener.NewChunkAlertsPlugin;
import com.calreno.newchunklistener.key.WorldChunkKey;

import io.papermc.paper.event.packet.PlayerChunkLoadEvent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;

public class NewChunkListener implements Listener {

    private final NewChunkAlertsPlugin ncaPlugin;
    private final long chunkQueueEntryExpirationTimeMs;
    private final long chunkQueueCleanupCooldownMs;
    private final int maxQueuedChunks;
    private final long notificationCooldownMs;

    /**
     * Time of each player's last alert, compared against notificationCooldownMs.
     */
    private final Map<UUID, Long> lastNotificationTime = new HashMap<>();

    /**
     * Generation time per tracked chunk; a missing key reads as 0 and means the chunk is not new
     * or has already been announced.
     */
    private final Map<WorldChunkKey, Long> chunksMap = new HashMap<>();
    /**
     * Same keys in generation order, oldest first, which lets expiry and capping stop at the first
     * entry that should stay.
     */
    private final ArrayDeque<WorldChunkKey> chunksQueue = new ArrayDeque<>();
    private long nextCleanupTime;

    public NewChunkListener(NewChunkAlertsPlugin plugin, long chunkQueueCleanupCooldownMs, long chunkQueueEntryExpirationTimeMs, int maxQueuedChunks, long notificationCooldownMs) {
        ncaPlugin = plugin;
        this.chunkQueueCleanupCooldownMs = chunkQueueCleanupCooldownMs;
        this.chunkQueueEntryExpirationTimeMs = chunkQueueEntryExpirationTimeMs;
        this.maxQueuedChunks = maxQueuedChunks;
        this.notificationCooldownMs = notificationCooldownMs;

        // The first cleanup runs no earlier than one interval after construction.
        this.nextCleanupTime = System.currentTimeMillis() + chunkQueueCleanupCooldownMs;
    }

    @EventHandler
    public void onPlayerChunkLoad(PlayerChunkLoadEvent event) {
        Chunk c = event.getChunk();
        WorldChunkKey ck = new WorldChunkKey(c.getWorld().getUID(), c.getX(), c.getZ());
        long timestamp = chunksMap.getOrDefault(ck, 0L);
        if (timestamp == 0) {
            return;
        }

        Player p = event.getPlayer();
        if (!ncaPlugin.notificationsEnabled(p.getUniqueId())) {
            return;
        }

        long now = System.currentTimeMillis();
        // With a 60000 ms cooldown, a last alert at 1000 and now at 50000 gives 1000 >= -10000, so
        // the alert is skipped; the chunk stays tracked and can still alert on a later visit.
        if (lastNotificationTime.getOrDefault(p.getUniqueId(), 0L) >= now - notificationCooldownMs) {
            return;
        }

        // We just entered / explored a new chunk, AND it's freshly generated!
        // Triggering the event also REMOVES the chunk's entry from our map, it's now old & boring.
        chunksMap.remove(ck);

        Location l = p.getLocation();

        // Block coordinate of the chunk's centre: chunk X -2 gives -32 + 8 = -24.
        final int cx = (c.getX() * 16) + 8;
        final int cz = (c.getZ() * 16) + 8;

        final int dx = l.getBlockX() - cx;
        final int dz = l.getBlockZ() - cz;
        final int roundedDistance = (int) Math.round(Math.sqrt(dx * dx + dz * dz));

        p.sendRichMessage("<gray>You're exploring where no one's been before! The chunk centered at " + cx + ", " + cz + " (" + roundedDistance + " blocks away) is newly generated.");
        // The cooldown is shown in whole seconds, e.g. 60000 ms becomes 60s.
        p.sendRichMessage("<gray>If you're still exploring new territory in " + (int) Math.round(notificationCooldownMs / 1000.0) + "s, I'll let you know...");

        lastNotificationTime.put(p.getUniqueId(), now);
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        if (event.isNewChunk()) {
            // Newly generated chunk
            // We're not bothering with proximity and such right now, we'll just
            // notify a player next time they enter a chunk that was generated recently.
            // But we still need to prune our data structure...

            Chunk c = event.getChunk();
            WorldChunkKey ck = new WorldChunkKey(c.getWorld().getUID(), c.getX(), c.getZ());
            // Appending keeps the queue sorted by the time recorded in the map on the next line.
            chunksQueue.addLast(ck);
            long now = System.currentTimeMillis();
            chunksMap.put(ck, now);

            // Expiry runs at most once per cleanup interval and only when a new chunk arrives.
            if (now > nextCleanupTime) {
                cleanup();
                nextCleanupTime = now + chunkQueueCleanupCooldownMs;
            }

            // Enforce the max number of queued chunks, dropping the oldest entries first
            while (chunksQueue.size() > maxQueuedChunks) {
                WorldChunkKey old = chunksQueue.removeFirst();
                chunksMap.remove(old);
            }
        }
    }

    private void cleanup() {
        while (!chunksQueue.isEmpty()) {
            // Recomputed each pass from the current clock; entries generated before it have
            // expired.
            final long cutoff = System.currentTimeMillis() - chunkQueueEntryExpirationTimeMs;
            WorldChunkKey key = chunksQueue.peekFirst();

            final long timestamp = chunksMap.getOrDefault(key, 0L);
            // Entries removed by a sent alert leave their queue element behind, and this branch
            // discards those.
            if (timestamp == 0L) {
                // orphaned element, we lost our corresponding map entry, just prune it
                chunksQueue.removeFirst();
                continue;
            }

            // Because the queue is in generation order, the first entry that has not expired means
            // none behind it have either.
            if (timestamp >= cutoff) {
                break;
            }

            chunksQueue.removeFirst();
            chunksMap.remove(key);
        }
    }
}
