// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutScoreboardObjective implements Packet<Object> {
    public IChatBaseComponent e;

    public PacketPlayOutScoreboardObjective(IChatBaseComponent displayName) { this.e = displayName; }

    /** The display name. */
    public IChatBaseComponent c() { return e; }
}
