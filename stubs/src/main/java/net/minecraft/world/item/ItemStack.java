// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.world.item;

/** A copy of a Bukkit item stack. */
public class ItemStack {
    public final org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) { this.bukkit = bukkit; }
}
