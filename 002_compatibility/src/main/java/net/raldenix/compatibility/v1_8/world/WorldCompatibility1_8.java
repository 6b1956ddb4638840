/*
 * Adapts world operations to the 1.8 server API: falling blocks are spawned from a material type
 * plus a legacy data byte, and reload does nothing.
 */
package net.raldenix.compatibility.v1_8.world;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.world.WorldCompatibility;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;

public class WorldCompatibility1_8 implements WorldCompatibility {
    @Override
    public void reloadNoSave(World world) {
        // no-op on 1.8
    }

    @Override
    public FallingBlock spawnFallingBlock(World world, Location location, XMaterial material) {
        // Converts the cross-version material to a Bukkit type and passes its data value along
        // with it.
        return world.spawnFallingBlock(location, material.parseMaterial(), material.getData());
    }

    /**
     * Copies the source block's type and data byte.
     */
    @Override
    public FallingBlock spawnFallingBlock(World world, Location location, Block block) {
        //noinspection deprecation
        return world.spawnFallingBlock(location, block.getType(), block.getData());
    }
}
