// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.EntityCreature;

public class CraftCreature extends CraftLivingEntity implements org.bukkit.entity.Creature {
    public CraftCreature(EntityCreature handle) { super(handle); }

    @Override
    public EntityCreature getHandle() { return (EntityCreature) handle; }
}
