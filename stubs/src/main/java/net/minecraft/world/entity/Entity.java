// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;

/** An entity; its state is kept by its Bukkit entity, created on first use. */
public class Entity {
    public World s;
    private final DataWatcher dataWatcher = new DataWatcher(this);
    public CraftEntity bukkitEntity;

    public Entity(World level) { this.s = level; }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = CraftEntity.wrap(this);
        }
        return bukkitEntity;
    }

    /** The entity id. */
    public int ae() { return getBukkitEntity().getEntityId(); }

    /** The synced data. */
    public DataWatcher ai() { return dataWatcher; }

    /** Moves the entity. */
    public void b(double x, double y, double z, float yaw, float pitch) {
        getBukkitEntity().setLocation(new Location(s.getWorld(), x, y, z, yaw, pitch));
    }
}
