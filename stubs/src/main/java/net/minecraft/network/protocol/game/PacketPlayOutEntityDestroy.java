// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    public final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) { this.a = ids; }
}
