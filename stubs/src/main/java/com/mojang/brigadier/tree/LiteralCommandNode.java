// Stand-in for Brigadier's LiteralCommandNode: a built command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public record LiteralCommandNode<S>(String getLiteral, Command<S> getCommand) {
}
