// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityAmbient;

public class CraftAmbient extends CraftLivingEntity implements org.bukkit.entity.Ambient {
    public CraftAmbient(EntityAmbient handle) { super(handle); }

    @Override
    public EntityAmbient getHandle() { return (EntityAmbient) handle; }
}
