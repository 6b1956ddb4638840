// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/** An entity; its state is kept by its Bukkit entity, created on first use. */
public class Entity {
    public World world;
    private CraftEntity bukkitEntity;

    public Entity(World world) { this.world = world; }

    public CraftEntity getBukkitEntity() {
        if (bukkitEntity == null) {
            bukkitEntity = CraftEntity.wrap(this);
        }
        return bukkitEntity;
    }

    public int getId() { return getBukkitEntity().getEntityId(); }

    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        getBukkitEntity().setLocation(new Location(world.getWorld(), x, y, z, yaw, pitch));
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) { setPositionRotation(x, y, z, yaw, pitch); }

    public NBTTagCompound getNBTTag() { return null; }

    /** Writes the entity's NoAI and Silent flags into the tag. */
    public void c(NBTTagCompound tag) {
        tag.setInt("NoAI", getBukkitEntity().hasAI() ? 0 : 1);
        tag.setInt("Silent", getBukkitEntity().isSilent() ? 1 : 0);
    }

    /** Reads the entity's NoAI and Silent flags from the tag. */
    public void f(NBTTagCompound tag) {
        getBukkitEntity().setAI(tag.getInt("NoAI") == 0);
        getBukkitEntity().setSilent(tag.getInt("Silent") == 1);
    }

    public void setCustomName(String name) { getBukkitEntity().setCustomName(name); }

    public void setCustomNameVisible(boolean visible) { getBukkitEntity().setCustomNameVisible(visible); }

    public void setInvisible(boolean invisible) { getBukkitEntity().setVisible(!invisible); }

    public void makeSound(String sound, float volume, float pitch) { world.getWorld().sounds.add(sound); }
}
