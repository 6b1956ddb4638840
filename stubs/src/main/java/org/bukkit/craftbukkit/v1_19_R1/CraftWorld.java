// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.entity.ambient.EntityAmbient;
import net.minecraft.world.entity.animal.EntityIronGolem;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftEntityBase;
import org.bukkit.craftbukkit.v1_19_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftCreeper;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftFallingBlock;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftTNTPrimed;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.TNTPrimed;

public class CraftWorld extends World {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(WorldCreator creator) { super(creator); }

    public WorldServer getHandle() { return handle; }

    @Override
    protected Block newBlock(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    @Override
    protected CraftEntityBase newEntity(Class<?> type) {
        // Creepers, TNT and falling blocks wrap generic server entities, and any other type falls
        // back to a plain creature, whereas CraftBukkit creates the server entity of the requested
        // kind.
        return type == Creeper.class ? new CraftCreeper(new EntityCreature(handle))
                : type == TNTPrimed.class ? new CraftTNTPrimed(new Entity(handle))
                : type == FallingBlock.class ? new CraftFallingBlock(new Entity(handle))
                : (type == IronGolem.class ? new EntityIronGolem(handle)
                : type == Ambient.class ? new EntityAmbient(handle)
                : new EntityCreature(handle)).getBukkitEntity();
    }
}
