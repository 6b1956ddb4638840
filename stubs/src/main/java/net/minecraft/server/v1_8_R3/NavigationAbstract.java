// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class NavigationAbstract {
    /** The last target as x, y, z and speed. */
    public double[] target;

    public boolean a(double x, double y, double z, double speed) {
        target = new double[] {x, y, z, speed};
        return true;
    }
}
