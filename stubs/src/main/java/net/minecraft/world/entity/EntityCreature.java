// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity;

import net.minecraft.world.level.World;

public class EntityCreature extends EntityInsentient {
    public EntityCreature(World level) { super(level); }
}
