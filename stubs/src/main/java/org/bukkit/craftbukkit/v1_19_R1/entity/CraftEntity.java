// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.ambient.EntityAmbient;
import net.minecraft.world.entity.animal.EntityIronGolem;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.craftbukkit.CraftEntityBase;

public class CraftEntity extends CraftEntityBase {
    protected final Entity handle;

    public CraftEntity(Entity handle) {
        this.handle = handle;
        handle.bukkitEntity = this;
    }

    public Entity getHandle() { return handle; }

    /** The Bukkit entity of the server's entity's kind. */
    public static CraftEntity wrap(Entity entity) {
        // Creepers, TNT and falling blocks have no case here and come out as a creature or a plain
        // entity, unlike CraftBukkit, which maps each kind.
        return entity instanceof EntityPlayer ? new CraftPlayer((EntityPlayer) entity)
                : entity instanceof EntityIronGolem ? new CraftIronGolem((EntityIronGolem) entity)
                : entity instanceof EntityCreature ? new CraftCreature((EntityCreature) entity)
                : entity instanceof EntityAmbient ? new CraftAmbient((EntityAmbient) entity)
                : entity instanceof EntityArmorStand ? new CraftArmorStand((EntityArmorStand) entity)
                : entity instanceof EntityLiving ? new CraftLivingEntity((EntityLiving) entity) : new CraftEntity(entity);
    }
}
