// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.level;

public enum EnumGamemode {
    SURVIVAL, CREATIVE
}
