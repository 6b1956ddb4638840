// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemFactory {
    /** A new meta of the kind that the material's items carry. */
    public ItemMeta getItemMeta(Material material) {
        String name = material.name();
        if (name.endsWith("HEAD") || material == Material.SKULL_ITEM) {
            return new CraftMetaItem.Skull();
        }
        if (name.endsWith("POTION")) {
            return new CraftMetaItem.Potion();
        }
        if (name.endsWith("BOOK")) {
            return new CraftMetaItem.Book();
        }
        return name.startsWith("LEATHER_") ? new CraftMetaItem.LeatherArmor() : new CraftMetaItem();
    }
}
