// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet {
    public EnumPlayerInfoAction a;
    public List<PlayerInfoData> b = new ArrayList<>();

    public PacketPlayOutPlayerInfo() {
    }

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        this.a = action;
        for (EntityPlayer player : players) {
            // Always SURVIVAL here; the server takes the player's game mode.
            b.add(new PlayerInfoData(player.getProfile(), player.ping, WorldSettings.EnumGamemode.SURVIVAL,
                    new ChatComponentText(player.getName())));
        }
    }

    public class PlayerInfoData {
        public final int b;
        public final WorldSettings.EnumGamemode c;
        public GameProfile d;
        public final IChatBaseComponent e;

        public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gamemode, IChatBaseComponent name) {
            this.d = profile;
            this.b = ping;
            this.c = gamemode;
            this.e = name;
        }

        public GameProfile a() { return d; }
    }

    public enum EnumPlayerInfoAction {
        /**
         * The server also has UPDATE_GAME_MODE, UPDATE_LATENCY and UPDATE_DISPLAY_NAME.
         */
        ADD_PLAYER, REMOVE_PLAYER
    }
}
