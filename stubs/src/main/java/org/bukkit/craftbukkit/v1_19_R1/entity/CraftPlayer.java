// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.server.level.EntityPlayer;

public class CraftPlayer extends CraftLivingEntity implements org.bukkit.entity.Player {
    public CraftPlayer(EntityPlayer handle) { super(handle); }

    @Override
    public EntityPlayer getHandle() { return (EntityPlayer) handle; }

    @Override
    public int getPing() { return getHandle().latency; }
}
