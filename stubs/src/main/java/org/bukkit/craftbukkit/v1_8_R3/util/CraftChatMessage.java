// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.util;

import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;

public final class CraftChatMessage {
    private CraftChatMessage() {
    }

    public static IChatBaseComponent[] fromString(String message) { return new IChatBaseComponent[] {new ChatComponentText(message)}; }
}
