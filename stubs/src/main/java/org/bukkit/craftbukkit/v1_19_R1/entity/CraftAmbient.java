// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.ambient.EntityAmbient;

public class CraftAmbient extends CraftLivingEntity implements org.bukkit.entity.Ambient {
    public CraftAmbient(EntityAmbient handle) { super(handle); }

    @Override
    public EntityAmbient getHandle() { return (EntityAmbient) handle; }
}
