// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

/** The skull at a block; its profile is kept by the block. */
public class TileEntitySkull extends TileEntity {
    private final org.bukkit.block.Block block;

    public TileEntitySkull(org.bukkit.block.Block block) { this.block = block; }

    public GameProfile getGameProfile() { return (GameProfile) block.profile; }

    public void setGameProfile(GameProfile profile) { block.profile = profile; }
}
