// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.level.block;

import org.bukkit.Material;

public class Block {
    public final Material material;

    public Block(Material material) { this.material = material; }
}
