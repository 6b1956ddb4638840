// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityTNTPrimed;

public class CraftTNTPrimed extends CraftEntity implements org.bukkit.entity.TNTPrimed {
    public CraftTNTPrimed(EntityTNTPrimed handle) { super(handle); }

    @Override
    public EntityTNTPrimed getHandle() { return (EntityTNTPrimed) handle; }

    @Override
    public org.bukkit.entity.Entity getSource() {
        return getHandle().getSource() == null ? null : getHandle().getSource().getBukkitEntity();
    }
}
