// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class IBlockData {
    private final Block block;

    public IBlockData(Block block) { this.block = block; }

    /** The block of this state. */
    public Block b() { return block; }
}
