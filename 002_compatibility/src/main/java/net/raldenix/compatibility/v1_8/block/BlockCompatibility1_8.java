/*
 * Drives chest lids and player-head textures on a 1.8 server by going from a Bukkit block down to
 * the NMS world and its tile entity at the block's integer coordinates. openChest sends a block
 * action through the world, while setSkull and getSkull both go through getTileEntity and act only
 * when the tile entity there is a skull. They write or read the "textures" property of that
 * skull's GameProfile.
 */
package net.raldenix.compatibility.v1_8.block;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.raldenix.compatibility.block.BlockCompatibility;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntitySkull;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftMagicNumbers;

public class BlockCompatibility1_8 implements BlockCompatibility {
    public void openChest(Block block, boolean open) {
        Location loc = block.getLocation();
        World world = ((CraftWorld) loc.getWorld()).getHandle();
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        // Action id 1 carries the chest's viewer count, so 1 shows the lid open and 0 shows it
        // closed.
        world.playBlockAction(position, CraftMagicNumbers.getBlock(block.getType()), 1, open ? 1 : 0);
    }

    public void setSkull(Block block, String texture) {
        TileEntity tileEntity = getTileEntity(block);
        if (tileEntity instanceof TileEntitySkull) {
            // A random UUID and a null name give a profile that carries only the texture, which is
            // stored with no signature.
            GameProfile profile = new GameProfile(UUID.randomUUID(), null);
            profile.getProperties().put("textures", new Property("textures", texture));
            ((TileEntitySkull) tileEntity).setGameProfile(profile);
        }
    }

    /**
     * Returns the first "textures" value. It returns "" for a non-skull, a skull without a profile,
     * or no such property.
     */
    public String getSkull(Block block) {
        TileEntity tileEntity = getTileEntity(block);
        if (tileEntity instanceof TileEntitySkull && ((TileEntitySkull) tileEntity).getGameProfile() != null) {
            for (Property property : ((TileEntitySkull) tileEntity).getGameProfile().getProperties().get("textures")) {
                return property.getValue();
            }
        }
        return "";
    }

    /**
     * A position with no tile entity gives null, which fails the callers' instanceof checks, so
     * they do nothing or return "".
     */
    private TileEntity getTileEntity(Block block) {
        Location loc = block.getLocation();
        return ((CraftWorld) loc.getWorld()).getHandle()
                .getTileEntity(new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
    }
}
