// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    public final Entity entity;

    public PacketPlayOutSpawnEntity(Entity entity) { this.entity = entity; }

    /** The entity id. */
    public int b() { return entity.ae(); }
}
