// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

public class EntityArmorStand extends EntityLiving {

    public EntityArmorStand(World level, double x, double y, double z) {
        super(level);
        b(x, y, z, 0, 0);
    }
}
