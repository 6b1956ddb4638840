// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public final PlayerConnection playerConnection = new PlayerConnection();
    public int ping;

    public EntityPlayer(World world, GameProfile profile) { super(world, profile); }

    public String getName() { return getProfile().getName(); }
}
