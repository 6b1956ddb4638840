// Stand-in for CraftBukkit/Paper 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_19_R1.util;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private static final Map<Material, Item> ITEMS = new EnumMap<>(Material.class);

    private CraftMagicNumbers() {
    }

    public static Item getItem(Material material) { return ITEMS.computeIfAbsent(material, key -> new Item()); }
}
