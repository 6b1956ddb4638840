// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public final class GenericAttributes {
    public static final IAttribute maxHealth = new IAttribute() { };
    public static final IAttribute FOLLOW_RANGE = new IAttribute() { };
    public static final IAttribute c = new IAttribute() { };
    public static final IAttribute MOVEMENT_SPEED = new IAttribute() { };
    public static final IAttribute ATTACK_DAMAGE = new IAttribute() { };

    private GenericAttributes() {
    }
}
