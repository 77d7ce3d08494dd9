// Stand-in for Paper's Commands: builds command literals and registers built commands.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Collection;

@FunctionalInterface
public interface Commands {
    static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    void register(LiteralCommandNode<CommandSourceStack> node, String description, Collection<String> aliases);
}
