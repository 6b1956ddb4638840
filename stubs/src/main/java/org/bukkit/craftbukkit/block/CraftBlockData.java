// Stand-in for CraftBukkit, shared by both versions: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.block;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * Holds only a material, a level and a facing; any level 0–15 passes here, while CraftBukkit
 * bounds it by each block's own maximum.
 */
public class CraftBlockData implements BlockData {
    private final Material material;

    public CraftBlockData(Material material) { this.material = material; }

    @Override
    public Material getMaterial() { return material; }

    public static class Levelled extends CraftBlockData implements org.bukkit.block.data.Levelled {
        private int level;

        public Levelled(Material material) { super(material); }

        @Override
        public int getLevel() { return level; }

        @Override
        public void setLevel(int level) {
            if (level < 0 || level > 15) throw new IllegalArgumentException("level " + level + " is out of range");
            this.level = level;
        }
    }

    public static class Directional extends CraftBlockData implements org.bukkit.block.data.Directional {
        private BlockFace facing = BlockFace.NORTH;

        public Directional(Material material) { super(material); }

        @Override
        public BlockFace getFacing() { return facing; }

        @Override
        public void setFacing(BlockFace facing) { this.facing = facing; }
    }
}
