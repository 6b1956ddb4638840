// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityInsentient;
import net.minecraft.world.level.World;

public class EntityAmbient extends EntityInsentient {
    public EntityAmbient(World level) { super(level); }
}
