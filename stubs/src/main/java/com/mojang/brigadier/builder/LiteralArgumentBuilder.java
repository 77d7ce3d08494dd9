// Stand-in for Brigadier's LiteralArgumentBuilder: a named command and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private Command<S> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * Unlike Brigadier, the built node gets no children or requirement.
     */
    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command);
    }
}
