/*
 * Declares world operations: reloading a world without saving, and spawning a falling block from
 * either an XMaterial or an existing Block.
 */
package net.raldenix.compatibility.world;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public interface WorldCompatibility {

    void reloadNoSave(World world);

    FallingBlock spawnFallingBlock(World world, Location location, XMaterial material);

    FallingBlock spawnFallingBlock(World world, Location location, Block block);

}
