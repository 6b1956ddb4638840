// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet {
    public final EnumTitleAction a;
    public final IChatBaseComponent b;
    public final int c;
    public final int d;
    public final int e;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this.a = action;
        this.b = text;
        this.c = this.d = this.e = -1;
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this.a = EnumTitleAction.TIMES;
        this.b = null;
        this.c = fadeIn;
        this.d = stay;
        this.e = fadeOut;
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES
    }
}
