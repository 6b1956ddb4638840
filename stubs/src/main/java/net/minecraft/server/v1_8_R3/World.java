// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class World {
    private final CraftWorld world;

    public World(CraftWorld world) { this.world = world; }

    public CraftWorld getWorld() { return world; }

    public void broadcastEntityEffect(Entity entity, byte status) { world.entityEffects.add(new int[] {entity.getId(), status}); }

    public void playBlockAction(BlockPosition position, Block block, int action, int param) {
        world.blockActions.add(List.of(position.getX(), position.getY(), position.getZ(), block.material, action, param));
    }

    public TileEntity getTileEntity(BlockPosition position) {
        org.bukkit.block.Block block = world.getBlockAt(position.getX(), position.getY(), position.getZ());
        // Only skulls give a tile entity here; the server also returns chests, signs and others.
        return block.getType() == Material.SKULL ? new TileEntitySkull(block) : null;
    }
}
