// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

public class PacketPlayOutEntityEquipment implements Packet<Object> {
    public final int a;
    public final EnumItemSlot slot;
    public final ItemStack item;

    public PacketPlayOutEntityEquipment(int entityId, EnumItemSlot slot, ItemStack item) {
        this.a = entityId;
        this.slot = slot;
        this.item = item;
    }
}
