// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

public class CraftPlayer extends CraftLivingEntity implements org.bukkit.entity.Player {
    public CraftPlayer(EntityPlayer handle) { super(handle); }

    @Override
    public EntityPlayer getHandle() { return (EntityPlayer) handle; }

    public com.mojang.authlib.GameProfile getProfile() { return getHandle().getProfile(); }
}
