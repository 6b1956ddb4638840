// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.EntityLiving;

public class CraftLivingEntity extends CraftEntity implements org.bukkit.entity.LivingEntity {
    public CraftLivingEntity(EntityLiving handle) { super(handle); }

    @Override
    public EntityLiving getHandle() { return (EntityLiving) handle; }
}
