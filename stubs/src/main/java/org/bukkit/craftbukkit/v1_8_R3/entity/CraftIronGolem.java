// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityIronGolem;

public class CraftIronGolem extends CraftCreature implements org.bukkit.entity.IronGolem {
    public CraftIronGolem(EntityIronGolem handle) { super(handle); }

    @Override
    public EntityIronGolem getHandle() { return (EntityIronGolem) handle; }
}
