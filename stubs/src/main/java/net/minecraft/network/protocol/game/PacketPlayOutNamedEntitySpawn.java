// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.EntityHuman;

import org.bukkit.Location;

public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {
    public final int a;
    public final UUID b;
    public final double c;
    public final double d;
    public final double e;
    public final byte f;
    public final byte g;

    public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
        Location location = human.getBukkitEntity().getLocation();
        a = human.ae();
        b = human.getProfile().getId();
        c = location.getX();
        d = location.getY();
        e = location.getZ();
        f = (byte) (location.getYaw() * 256.0F / 360.0F);
        g = (byte) (location.getPitch() * 256.0F / 360.0F);
    }
}
