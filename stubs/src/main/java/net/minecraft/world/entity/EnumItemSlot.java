// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.entity;

public enum EnumItemSlot {
    MAINHAND
}
