// Stand-in for the Paper server: loads plug-ins, generates and sends chunks, and runs console lines.
package org.bukkit;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.event.packet.PlayerChunkLoadEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final PrintStream out;
    private final Path folder;
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, LiteralCommandNode<CommandSourceStack>> commands = new HashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Set<Chunk> generated = new HashSet<>();

    public Server(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
    }

    /** Loads the plug-in jars named, then runs console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""), System.out);
        for (String jar : args) {
            server.load(Path.of(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.dispatch(line);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Enables the plug-in of a jar or folder as its plugin.yml says, then registers its commands. */
    public void load(Path path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, Server.class.getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, name, folder.resolve("plugins").resolve(name));
        plugins.add(plugin);
        plugin.onEnable();
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> (node, text, aliases) -> {
            commands.put(node.getLiteral(), node);
            aliases.forEach(alias -> commands.put(alias, node));
        });
    }

    /** Runs a console line: join, move, or a command of the console or a player. */
    public void dispatch(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        if (words[0].equals("join")) {
            Player player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), out);
            players.put(words[1], player);
            move(player, 0, 0, "world");
        } else if (words[0].equals("move")) {
            move(players.get(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), words.length > 4 ? words[4] : "world");
        } else if (words[0].startsWith("/")) {
            run(out::println, words[0]);
        } else if (words.length > 1) {
            run(players.get(words[0]), words[1]);
        }
    }

    private void run(CommandSender sender, String command) {
        LiteralCommandNode<CommandSourceStack> node = commands.get(command.substring(1));
        if (node == null) {
            sender.sendMessage("Unknown command.");
        } else {
            node.getCommand().run(new CommandContext<>(() -> sender));
        }
    }

    /** Puts the player at a block, generates the chunks within 2 of its chunk, then sends it those not in view. */
    private void move(Player player, int x, int z, String worldName) throws ReflectiveOperationException {
        // A world gets a new random UUID in each Server instance; Bukkit keeps a world's UUID
        // across restarts.
        World world = worlds.computeIfAbsent(worldName, n -> new World(UUID.randomUUID()));
        player.teleport(new Location(x, z));
        List<Chunk> range = new ArrayList<>();
        // View distance is fixed at 2 chunks, a 5 by 5 square, unlike a real server's configured
        // view distance.
        for (int cx = (x >> 4) - 2; cx <= (x >> 4) + 2; cx++) {
            for (int cz = (z >> 4) - 2; cz <= (z >> 4) + 2; cz++) {
                range.add(new Chunk(world, cx, cz));
            }
        }
        for (Chunk chunk : range) {
            // ChunkLoadEvent fires only on first generation, always with isNewChunk true; Bukkit
            // also fires it, with false, whenever an existing chunk loads.
            if (generated.add(chunk)) {
                pluginManager.callEvent(new ChunkLoadEvent(chunk, true));
            }
        }
        for (Chunk chunk : range) {
            if (player.view.add(chunk)) {
                pluginManager.callEvent(new PlayerChunkLoadEvent(chunk, player));
            }
        }
        // Chunks out of range leave the view with no unload event, unlike Paper's
        // PlayerChunkUnloadEvent.
        player.view.retainAll(range);
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }
}
