// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Declares a subset of Bukkit's ItemMeta, which also has methods such as hasLore and
 * removeEnchant.
 */
public interface ItemMeta {
    boolean hasDisplayName();

    String getDisplayName();

    void setDisplayName(String name);

    void displayName(Component name);

    List<Component> lore();

    void lore(List<? extends Component> lore);

    void addItemFlags(ItemFlag... flags);

    Set<ItemFlag> getItemFlags();

    boolean isUnbreakable();

    void setUnbreakable(boolean unbreakable);

    Spigot spigot();

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    Map<Enchantment, Integer> getEnchants();

    Integer getCustomModelData();

    void setCustomModelData(Integer data);

    interface Spigot {
        void setUnbreakable(boolean unbreakable);

        boolean isUnbreakable();
    }
}
