// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public final class MathHelper {
    private MathHelper() {
    }

    public static int floor(double value) { return (int) Math.floor(value); }
}
