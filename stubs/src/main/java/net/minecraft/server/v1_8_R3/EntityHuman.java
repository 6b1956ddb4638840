// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityHuman extends EntityLiving {
    public EntityHuman(World world, GameProfile profile) {
        super(world);
        getBukkitEntity().profile = profile;
        getBukkitEntity().uuid = profile.getId();
    }

    public GameProfile getProfile() { return (GameProfile) getBukkitEntity().profile; }

    @Override
    protected String bo() { return "game.player.hurt"; }
}
