// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityStatus implements Packet {
    public final int a;
    public final byte b;

    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        this.a = entity.getId();
        this.b = status;
    }
}
