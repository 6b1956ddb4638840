// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.EntityAmbient;
import net.minecraft.server.v1_8_R3.EntityCreature;
import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityFallingBlock;
import net.minecraft.server.v1_8_R3.EntityIronGolem;
import net.minecraft.server.v1_8_R3.EntityTNTPrimed;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.TNTPrimed;

public class CraftWorld extends World {
    private final net.minecraft.server.v1_8_R3.World handle = new net.minecraft.server.v1_8_R3.World(this);

    public CraftWorld(WorldCreator creator) { super(creator); }

    public net.minecraft.server.v1_8_R3.World getHandle() { return handle; }

    @Override
    protected CraftEntityBase newEntity(Class<?> type) {
        // Any type not listed falls back to a plain creature, whereas CraftBukkit spawns the
        // requested kind or turns it down.
        return (type == Creeper.class ? new EntityCreeper(handle)
                : type == IronGolem.class ? new EntityIronGolem(handle)
                : type == Ambient.class ? new EntityAmbient(handle)
                : type == TNTPrimed.class ? new EntityTNTPrimed(handle)
                : type == FallingBlock.class ? new EntityFallingBlock(handle)
                : new EntityCreature(handle)).getBukkitEntity();
    }
}
