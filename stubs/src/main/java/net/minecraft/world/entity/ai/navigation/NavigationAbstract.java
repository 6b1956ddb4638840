// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity.ai.navigation;

public class NavigationAbstract {
    /** The last target as x, y, z and speed. */
    public double[] target;

    public boolean a(double x, double y, double z, double speed) {
        target = new double[] {x, y, z, speed};
        return true;
    }
}
