// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public final int a;
    public final DataWatcher b;

    public PacketPlayOutEntityMetadata(int entityId, DataWatcher data, boolean all) {
        this.a = entityId;
        this.b = data;
    }
}
