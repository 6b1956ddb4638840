// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityCreeper;

public class CraftCreeper extends CraftCreature implements org.bukkit.entity.Creeper {
    public CraftCreeper(EntityCreeper handle) { super(handle); }

    @Override
    public EntityCreeper getHandle() { return (EntityCreeper) handle; }

    @Override
    public int getMaxFuseTicks() { return getHandle().getMaxFuseTicks(); }
}
