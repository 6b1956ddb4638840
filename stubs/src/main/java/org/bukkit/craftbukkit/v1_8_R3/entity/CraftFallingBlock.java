// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.Entity;

public class CraftFallingBlock extends CraftEntity implements org.bukkit.entity.FallingBlock {
    public CraftFallingBlock(Entity handle) { super(handle); }

    @Override
    public Entity getHandle() { return (Entity) handle; }
}
