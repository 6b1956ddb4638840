// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.level.EnumGamemode;

public class PacketPlayOutPlayerInfo implements Packet<Object> {
    private final EnumPlayerInfoAction a;
    private final List<PlayerInfoData> b = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.a = action;
        for (EntityPlayer player : players) {
            b.add(new PlayerInfoData(player.getProfile(), player.latency, player.gameMode,
                    IChatBaseComponent.literal(player.getProfile().getName())));
        }
    }

    public List<PlayerInfoData> b() { return b; }

    public EnumPlayerInfoAction c() { return a; }

    public static class PlayerInfoData {
        public final int a;
        public final EnumGamemode b;
        public GameProfile c;
        public final IChatBaseComponent d;

        public PlayerInfoData(GameProfile profile, int latency, EnumGamemode gameMode, IChatBaseComponent name) {
            this.c = profile;
            this.a = latency;
            this.b = gameMode;
            this.d = name;
        }

        public GameProfile a() { return c; }
    }

    /** a adds a player, e removes one. */
    public enum EnumPlayerInfoAction {
        /**
         * The server's enum also has b, c and d, which update game mode, latency and display name;
         * this stub keeps only a and e.
         */
        a, e
    }
}
