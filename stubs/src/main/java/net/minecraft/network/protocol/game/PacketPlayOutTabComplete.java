// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import com.mojang.brigadier.suggestion.Suggestions;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutTabComplete implements Packet<Object> {
    public final int a;
    public Suggestions b;

    public PacketPlayOutTabComplete(int id, Suggestions suggestions) {
        this.a = id;
        this.b = suggestions;
    }
}
