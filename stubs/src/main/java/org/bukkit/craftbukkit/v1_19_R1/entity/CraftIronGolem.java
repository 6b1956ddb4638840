// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.animal.EntityIronGolem;

public class CraftIronGolem extends CraftCreature implements org.bukkit.entity.IronGolem {
    public CraftIronGolem(EntityIronGolem handle) { super(handle); }

    @Override
    public EntityIronGolem getHandle() { return (EntityIronGolem) handle; }
}
