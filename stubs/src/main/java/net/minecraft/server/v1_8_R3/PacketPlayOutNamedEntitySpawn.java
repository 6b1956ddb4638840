// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;

/** Positions are in 32 steps a block, angles in 256 steps a turn. */
public class PacketPlayOutNamedEntitySpawn implements Packet {
    public int a;
    public UUID b;
    public int c;
    public int d;
    public int e;
    public byte f;
    public byte g;
    public DataWatcher i;

    public PacketPlayOutNamedEntitySpawn() {
    }

    public PacketPlayOutNamedEntitySpawn(EntityHuman human) {
        Location location = human.getBukkitEntity().getLocation();
        a = human.getId();
        b = human.getProfile().getId();
        c = MathHelper.floor(location.getX() * 32.0D);
        d = MathHelper.floor(location.getY() * 32.0D);
        e = MathHelper.floor(location.getZ() * 32.0D);
        f = (byte) (location.getYaw() * 256.0F / 360.0F);
        g = (byte) (location.getPitch() * 256.0F / 360.0F);
        i = new DataWatcher(human);
    }
}
