// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityAmbient;
import net.minecraft.server.v1_8_R3.EntityArmorStand;
import net.minecraft.server.v1_8_R3.EntityCreature;
import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityFallingBlock;
import net.minecraft.server.v1_8_R3.EntityIronGolem;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EntityTNTPrimed;

import org.bukkit.craftbukkit.CraftEntityBase;

public class CraftEntity extends CraftEntityBase {
    protected final Entity handle;

    public CraftEntity(Entity handle) { this.handle = handle; }

    public Entity getHandle() { return handle; }

    /** The Bukkit entity of the server's entity's kind. */
    public static CraftEntity wrap(Entity entity) {
        // An entity matching no case becomes a plain CraftEntity, whereas CraftBukkit fails on an
        // entity kind it does not know.
        return entity instanceof EntityPlayer ? new CraftPlayer((EntityPlayer) entity)
                : entity instanceof EntityCreeper ? new CraftCreeper((EntityCreeper) entity)
                : entity instanceof EntityIronGolem ? new CraftIronGolem((EntityIronGolem) entity)
                : entity instanceof EntityCreature ? new CraftCreature((EntityCreature) entity)
                : entity instanceof EntityAmbient ? new CraftAmbient((EntityAmbient) entity)
                : entity instanceof EntityArmorStand ? new CraftArmorStand((EntityArmorStand) entity)
                : entity instanceof EntityLiving ? new CraftLivingEntity((EntityLiving) entity)
                : entity instanceof EntityTNTPrimed ? new CraftTNTPrimed((EntityTNTPrimed) entity)
                : entity instanceof EntityFallingBlock ? new CraftFallingBlock(entity) : new CraftEntity(entity);
    }
}
