// Stand-in for Bukkit's CommandSender: the console or a player.
package org.bukkit.command;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

@FunctionalInterface
public interface CommandSender {
    void sendMessage(String message);

    /** Sends the plain text of a MiniMessage string. */
    default void sendRichMessage(String message) {
        sendMessage(PlainTextComponentSerializer.plainText().serialize(MiniMessage.miniMessage().deserialize(message)));
    }
}
