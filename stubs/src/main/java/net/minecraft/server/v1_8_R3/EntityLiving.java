// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class EntityLiving extends Entity {
    private final Map<IAttribute, AttributeInstance> attributes = new HashMap<>();

    public EntityLiving(World world) { super(world); }

    public AttributeInstance getAttributeInstance(IAttribute attribute) {
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance());
    }

    /** The hurt sound. */
    protected String bo() { return "game.neutral.hurt"; }

    public float getAbsorptionHearts() { return (float) getBukkitEntity().getAbsorptionAmount(); }
}
