// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

public class EntityHuman extends EntityLiving {
    private final GameProfile profile;

    public EntityHuman(World level, GameProfile profile) {
        super(level);
        this.profile = profile;
        getBukkitEntity().uuid = profile.getId();
    }

    public GameProfile getProfile() { return profile; }
}
