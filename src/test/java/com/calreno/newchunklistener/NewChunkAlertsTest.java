/*
 * Each test starts a server from the stub classes in its own temporary folder, optionally seeds
 * config.yml, feeds it console lines, stops it and checks the printed text or the saved config.
 * Tests that call run more than once reuse one folder, so config.yml carries state from one run to
 * the next.
 */
package com.calreno.newchunklistener;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calreno.newchunklistener.key.WorldChunkKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the stand-in server's console, with the plug-in from target/classes. */
class NewChunkAlertsTest {
    /**
     * This is Alice's config line when she has turned alerts off; the UUID is made the way the
     * stub server makes it when a player joins.
     */
    static final String ALICE = "disabled-notifications: [" + UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes()) + "]\n";

    @TempDir
    Path dir;

    /** Starts with this config.yml unless null, runs the lines ("wait" sleeps), stops; returns what was printed. */
    String run(String config, String... lines) throws Exception {
        Files.createDirectories(dir.resolve("plugins/NewChunkAlerts"));
        if (config != null) {
            Files.writeString(config(), config);
        }
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Server server = new Server(dir, new PrintStream(printed, true));
        server.load(Path.of("target/classes"));
        for (String line : lines) {
            if (line.equals("wait")) {
                // A 300 ms wait outlasts the 150 ms cooldown and expiry used in
                // settingsChangeAlerts.
                Thread.sleep(300);
            } else {
                server.dispatch(line);
            }
        }
        server.stop();
        return printed.toString();
    }

    Path config() {
        return dir.resolve("plugins/NewChunkAlerts/config.yml");
    }

    /** Each alert as "[player] x, z". */
    List<String> alerts(String config, String... lines) throws Exception {
        // Example: "...centered at -24, -24 (34 blocks away)..." becomes "[Alice] -24, -24"; lines
        // without "centered" are dropped.
        return run(config, lines).lines().filter(l -> l.contains("centered")).map(l -> l.replaceAll("] .* at (.*) \\(.*", "] $1")).toList();
    }

    @Test
    void firstStartWritesBundledConfig() throws Exception {
        assertTrue(run(null).matches("(?s).*Alerts enabled!\n.*Alerts disabled!\n"));
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config()));
    }

    @Test
    void invalidUuidIsDropped() throws Exception {
        // The list becomes [nope, <Alice's UUID>]; the bad entry must be reported and left out of
        // the rewritten file.
        assertTrue(run(ALICE.replace("[", "[nope, ")).contains("Invalid UUID found in config: nope"));
        assertEquals(ALICE, Files.readString(config()));
    }

    @Test
    void toggleIsSavedAndKept() throws Exception {
        assertTrue(run(null, "join Alice", "Alice /nca").contains("[Alice] New chunk alerts disabled."));
        assertTrue(Files.readString(config()).contains(ALICE));
        assertEquals(List.of(), alerts(null, "join Alice"));
        assertTrue(run(null, "join Alice", "Alice /newchunkalerts").contains("[Alice] New chunk alerts enabled."));
        assertTrue(Files.readString(config()).contains("disabled-notifications: []"));
    }

    @Test
    void consoleCannotToggle() throws Exception {
        assertTrue(run(null, "/nca").contains("\nOnly players can use this command.\n"));
    }

    @Test
    void alertsEachChunkOnce() throws Exception {
        // Chunk (-2, -2) spans blocks -32 to -17, so it is centered at -24; from block 0, 0 that
        // is √(24²+24²) ≈ 34 blocks away.
        assertTrue(run(null, "join Alice").contains("[Alice] You're exploring where no one's been before! The chunk centered at -24, -24 (34 blocks away) is newly generated.\n"
                + "[Alice] If you're still exploring new territory in 60s, I'll let you know...\n"));
        // Bob gets the next chunk in send order, (-2, -1), centered at -24, -8, since (-2, -2)
        // went to Alice.
        assertEquals(List.of("[Alice] -24, -24", "[Bob] -24, -8"), alerts(null, "join Alice", "join Bob"));
    }

    @Test
    void settingsChangeAlerts() throws Exception {
        assertEquals(List.of("[Alice] -24, -24"), alerts(null, "join Alice", "move Alice 16 0"));
        // At x 16, chunk column 3 (blocks 48 to 63) is new; with the cooldown over, (3, -2) at 56,
        // -24 alerts.
        assertEquals(List.of("[Alice] -24, -24", "[Alice] 56, -24"), alerts("notification-cooldown-ms: 150\n", "join Alice", "wait", "move Alice 16 0"));
        assertEquals(List.of("[Alice] -24, -24"), alerts("chunk-queue-cleanup-cooldown-ms: 1\nchunk-queue-entry-expiration-time-ms: 150\n",
                "join Alice", "wait", "move Alice 1000 0", "join Bob"));
        // With room for one entry, only the last of the 25 chunks generated, (2, 2) at 40, 40,
        // alerts.
        assertEquals(List.of("[Alice] 40, 40"), alerts("max-queued-chunks: 1\n", "join Alice"));
    }

    @Test
    void chunkKeyHoldsWorldAndNegativeCoordinates() throws Exception {
        assertEquals(List.of("[Alice] -24, -24", "[Bob] -24, -8"), alerts(null, "join Alice", "move Alice 0 0 nether", "join Bob"));
        WorldChunkKey key = new WorldChunkKey(UUID.randomUUID(), -1, 2);
        // z takes the high 32 bits and x the low ones: 2 gives 00000002 and -1 gives FFFFFFFF.
        assertEquals(0x00000002FFFFFFFFL, key.packedCoords());
        assertEquals(List.of(-1, 2), List.of(key.chunkX(), key.chunkZ()));
    }
}
