// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public interface FallingBlock extends Entity {
    Material getMaterial();

    BlockData getBlockData();
}
