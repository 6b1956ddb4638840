// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class EntityArmorStand extends EntityLiving {
    public boolean marker;

    public EntityArmorStand(World world) { super(world); }

    public void setGravity(boolean gravity) { getBukkitEntity().setGravity(gravity); }

    /** Sets the marker flag. */
    public void n(boolean marker) { this.marker = marker; }
}
