// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutScoreboardScore implements Packet<Object> {
    public String a;

    public PacketPlayOutScoreboardScore(String owner) { this.a = owner; }

    /** The score's owner. */
    public String b() { return a; }
}
