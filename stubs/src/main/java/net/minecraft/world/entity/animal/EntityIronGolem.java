// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;
import net.minecraft.world.level.World;

public class EntityIronGolem extends EntityCreature {
    public EntityIronGolem(World level) { super(level); }
}
