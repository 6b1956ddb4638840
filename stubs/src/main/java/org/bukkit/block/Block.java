// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.block;

import com.destroystokyo.paper.profile.PlayerProfile;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A block of a world, holding its type, legacy data, block data and, for a skull, its profile
 * (a GameProfile on 1.8, a PlayerProfile on 1.19).
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private byte data;
    private BlockData blockData;
    public Object profile;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = type;
        this.blockData = type.createBlockData();
        this.data = 0;
    }

    public byte getData() { return data; }

    public void setData(byte data) { this.data = data; }

    public BlockData getBlockData() { return blockData == null ? type.createBlockData() : blockData; }

    public void setBlockData(BlockData blockData) {
        this.type = blockData.getMaterial();
        this.blockData = blockData;
    }

    /** A snapshot of the block; for a skull its profile is written back by update. */
    public BlockState getState() {
        if (type.name().endsWith("HEAD") || type == Material.SKULL) {
            return new Skull() {
                private Object state = profile;

                public PlayerProfile getPlayerProfile() { return (PlayerProfile) state; }

                public void setPlayerProfile(PlayerProfile newProfile) { state = newProfile; }

                public boolean update() {
                    profile = state;
                    return true;
                }
            };
        }
        return () -> true;
    }
}
