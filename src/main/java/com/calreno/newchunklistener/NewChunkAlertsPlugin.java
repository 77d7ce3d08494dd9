/*
 * Keeps a per-player opt-out set for new chunk alerts, saved as UUID strings under the
 * disabled-notifications config key, and wires up the chunk listener and a toggle command.
 * onEnable loads the saved list into the in-memory set before registering the listener, so
 * notificationsEnabled answers from memory while toggleNotifications updates both the set and the
 * saved config. The newchunkalerts command, alias nca, flips the caller's state through
 * toggleNotifications.
 */
package com.calreno.newchunklistener;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.calreno.newchunklistener.listener.NewChunkListener;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NewChunkAlertsPlugin extends JavaPlugin {
    /**
     * Players who turned alerts off; anyone absent from the set gets alerts, so the default is
     * enabled.
     */
    private final Set<UUID> disabledNotifications = new HashSet<>();

    public boolean notificationsEnabled(UUID playerId) {
        return !disabledNotifications.contains(playerId);
    }

    /** returns true if notifications were enabled, false if they were disabled */
    public boolean toggleNotifications(UUID playerId) {
        // The set decides the new state; the config list is re-read only to mirror that change
        // into the saved file.
        List<String> list = getConfig().getStringList("disabled-notifications");

        if (disabledNotifications.remove(playerId)) {
            // Was disabled, so enable it...
            if (!list.isEmpty()) {
                list.remove(playerId.toString());
                getConfig().set("disabled-notifications", list);
                saveConfig();
            }
            return true;
        } else {
            // Was enabled, so disable it...
            disabledNotifications.add(playerId);
            // The saved list is rewritten and written to disk on every disable, so the choice
            // survives a restart.
            list.add(playerId.toString());
            getConfig().set("disabled-notifications", list);
            saveConfig();
            return false;
        }
    }

    public void onEnable() {
        // Writes the bundled default config only when none exists yet, so the reads below always
        // find a file.
        saveDefaultConfig();

        // Each entry is parsed into the in-memory set; strings that are not valid UUIDs are
        // collected and logged instead of aborting the load.
        List<String> disabled = getConfig().getStringList("disabled-notifications");
        List<String> toRemove = new ArrayList<>();
        if (!disabled.isEmpty()) {
            for (String s : disabled) {
                try {
                    disabledNotifications.add(UUID.fromString(s));
                } catch (IllegalArgumentException e) {
                    toRemove.add(s);
                    getLogger().info("Invalid UUID found in config: " + s);
                }
            }
        }

        // Bad entries are stripped from the saved list and the file rewritten, so they are logged
        // only once rather than on every enable.
        if (!toRemove.isEmpty()) {
            disabled.removeAll(toRemove);
            getConfig().set("disabled-notifications", disabled);
            saveConfig();
        }

        // Second arguments are the fallbacks used when a key is missing, e.g. a 15 s cleanup
        // interval and 3 min expiry.
        long chunkQueueCleanupCooldownMs = getConfig().getLong("chunk-queue-cleanup-cooldown-ms", 15000);
        long chunkQueueEntryExpirationTimeMs = getConfig().getLong("chunk-queue-entry-expiration-time-ms", 180000);
        int maxQueuedChunks = getConfig().getInt("max-queued-chunks", 100000);
        long notificationCooldownMs = getConfig().getLong("notification-cooldown-ms", 60000);

        NewChunkListener ncl = new NewChunkListener(
                this,
                chunkQueueCleanupCooldownMs,
                chunkQueueEntryExpirationTimeMs,
                maxQueuedChunks,
                notificationCooldownMs
        );
        // The listener reads opt-out state back through notificationsEnabled, so it receives this
        // plugin instance.
        getServer().getPluginManager().registerEvents(ncl, this);

        LiteralArgumentBuilder<CommandSourceStack> cmd = Commands.literal("newchunkalerts")
                .executes(ctx -> {
                    CommandSender sender = ctx.getSource().getSender();
                    if (sender instanceof Player player) {
                        // A true result means alerts are now on, which picks the message below.
                        boolean enabled = toggleNotifications(player.getUniqueId());
                        player.sendRichMessage(enabled ? "<gray>New chunk alerts enabled." : "<gray>New chunk alerts disabled.");
                        // Both branches report success.
                        return Command.SINGLE_SUCCESS;
                    } else {
                        sender.sendMessage("Only players can use this command.");
                        return Command.SINGLE_SUCCESS;
                    }
                });
        // The node is built once here and registered whenever the COMMANDS lifecycle event fires,
        // with a description and the nca alias.
        LiteralCommandNode<CommandSourceStack> built = cmd.build();
        getLifecycleManager().registerEventHandler(
                LifecycleEvents.COMMANDS,
                event -> {
                    event.registrar().register(built, "Toggle new chunk alert notifications", List.of("nca"));
                }
        );

        getLogger().info("New Chunk Alerts enabled!");
    }

    public void onDisable() {
        getLogger().info("New Chunk Alerts disabled!");
    }
}
