// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityArmorStand;

public class CraftArmorStand extends CraftLivingEntity implements org.bukkit.entity.ArmorStand {
    public CraftArmorStand(EntityArmorStand handle) { super(handle); }

    @Override
    public EntityArmorStand getHandle() { return (EntityArmorStand) handle; }
}
