// Stand-in for Brigadier's CommandContext: hands a command the source that ran it.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource) {
}
