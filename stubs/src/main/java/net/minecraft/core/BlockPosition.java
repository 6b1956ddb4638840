// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.core;

public class BlockPosition {
    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }
}
