// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public final class GenericAttributes {
    public static final IAttribute maxHealth = () -> "generic.maxHealth";
    public static final IAttribute FOLLOW_RANGE = () -> "generic.followRange";
    public static final IAttribute c = () -> "generic.knockbackResistance";
    public static final IAttribute MOVEMENT_SPEED = () -> "generic.movementSpeed";
    public static final IAttribute ATTACK_DAMAGE = () -> "generic.attackDamage";

    private GenericAttributes() {
    }
}
