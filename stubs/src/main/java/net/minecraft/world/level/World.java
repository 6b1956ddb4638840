// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;

public class World {
    private final CraftWorld world;

    public World(CraftWorld world) { this.world = world; }

    public CraftWorld getWorld() { return world; }

    /** Broadcasts an entity status. */
    public void a(Entity entity, byte status) { world.entityEffects.add(new int[] {entity.ae(), status}); }

    /** Plays a block action. */
    public void a(BlockPosition position, Block block, int action, int param) {
        world.blockActions.add(List.of(position.getX(), position.getY(), position.getZ(), block.material, action, param));
    }
}
