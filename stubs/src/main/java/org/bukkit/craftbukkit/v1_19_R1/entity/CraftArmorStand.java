// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.decoration.EntityArmorStand;

public class CraftArmorStand extends CraftLivingEntity implements org.bukkit.entity.ArmorStand {
    public CraftArmorStand(EntityArmorStand handle) { super(handle); }

    @Override
    public EntityArmorStand getHandle() { return (EntityArmorStand) handle; }
}
