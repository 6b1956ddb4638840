// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityLiving;

public class CraftLivingEntity extends CraftEntity implements org.bukkit.entity.LivingEntity {
    public CraftLivingEntity(EntityLiving handle) { super(handle); }

    @Override
    public EntityLiving getHandle() { return (EntityLiving) handle; }
}
