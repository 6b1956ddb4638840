// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.level.EnumGamemode;

/** A player; its ping and game mode are what the tab list shows of it. */
public class EntityPlayer extends EntityHuman {
    public final PlayerConnection b = new PlayerConnection();
    public int latency;
    public EnumGamemode gameMode = EnumGamemode.SURVIVAL;

    public EntityPlayer(WorldServer level, GameProfile profile) { super(level, profile); }
}
