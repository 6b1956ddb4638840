// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.block;

import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftBlock extends Block {
    public CraftBlock(World world, int x, int y, int z) { super(world, x, y, z); }

    public IBlockData getNMS() { return new IBlockData(new net.minecraft.world.level.block.Block(getType())); }
}
