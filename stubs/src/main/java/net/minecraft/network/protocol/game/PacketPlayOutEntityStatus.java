// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutEntityStatus implements Packet<Object> {
    public final int a;
    public final byte b;

    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        this.a = entity.ae();
        this.b = status;
    }
}
