/*
 * Changes placed blocks for this server version. openChest passes a block's position and open
 * state to the world handle reached through CraftWorld, while setSkull and getSkull write and read
 * the 'textures' property of a skull's player profile.
 */
package net.raldenix.compatibility.v1_19_2.block;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.UUID;

import net.raldenix.compatibility.block.BlockCompatibility;
import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.block.CraftBlock;

public class BlockCompatibility1_19_2 implements BlockCompatibility {
    public void openChest(Block block, boolean open) {
        Location loc = block.getLocation();
        WorldServer worldServer = ((CraftWorld) loc.getWorld()).getHandle();
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        // The last argument is 1 when open is true and 0 otherwise; the position comes from the
        // block's integer coordinates.
        worldServer.a(position, ((CraftBlock) block).getNMS().b(), 1, open ? 1 : 0);
    }

    public void setSkull(Block block, String texture) {
        // Blocks that are not skulls are left alone. getState returns a snapshot, so the new
        // profile only reaches the world through update().
        if (block.getState() instanceof Skull) {
            Skull skull = (Skull) block.getState();
            // A random UUID gives a fresh profile that carries just the given texture.
            PlayerProfile profile = Bukkit.createProfile(UUID.randomUUID());
            profile.setProperty(new ProfileProperty("textures", texture));
            skull.setPlayerProfile(profile);
            skull.update();
        }
    }

    public String getSkull(Block block) {
        if (block.getState() instanceof Skull) {
            Skull skull = (Skull) block.getState();
            if (skull.getPlayerProfile() != null) {
                for (ProfileProperty property : skull.getPlayerProfile().getProperties()) {
                    if (property.getName().equalsIgnoreCase("textures")) {
                        return property.getValue();
                    }
                }
            }
        }
        // Empty when the block is no skull, has no profile, or has no property named 'textures' in
        // any letter case.
        return "";
    }
}
