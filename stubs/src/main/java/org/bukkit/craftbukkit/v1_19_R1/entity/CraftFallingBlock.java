// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.Entity;

public class CraftFallingBlock extends CraftEntity implements org.bukkit.entity.FallingBlock {
    public CraftFallingBlock(Entity handle) { super(handle); }

    @Override
    public Entity getHandle() { return (Entity) handle; }
}
