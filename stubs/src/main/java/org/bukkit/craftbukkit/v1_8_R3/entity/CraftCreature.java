// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityCreature;

public class CraftCreature extends CraftLivingEntity implements org.bukkit.entity.Creature {
    public CraftCreature(EntityCreature handle) { super(handle); }

    @Override
    public EntityCreature getHandle() { return (EntityCreature) handle; }
}
