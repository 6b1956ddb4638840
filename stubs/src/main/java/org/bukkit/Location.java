// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location implements Cloneable {
    private final World world;
    private double x;
    private double y;
    private double z;
    private final float yaw;
    private final float pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }

    public Block getBlock() { return world.getBlockAt(this); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public float getYaw() { return yaw; }

    public float getPitch() { return pitch; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    @Override
    public Location clone() { return new Location(world, x, y, z, yaw, pitch); }

    @Override
    public boolean equals(Object o) {
        // Uses == on the coordinates, so 0.0 equals -0.0 and NaN equals nothing, unlike Bukkit,
        // which compares their bit patterns.
        return o instanceof Location && ((Location) o).world == world && ((Location) o).x == x && ((Location) o).y == y
                && ((Location) o).z == z && ((Location) o).yaw == yaw && ((Location) o).pitch == pitch;
    }

    @Override
    public int hashCode() { return Objects.hash(x, y, z, yaw, pitch); }
}
