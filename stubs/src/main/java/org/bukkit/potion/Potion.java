// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.potion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Potion {
    private static final int SPLASH_BIT = 0x4000;

    private final boolean splash;

    public Potion(boolean splash) { this.splash = splash; }

    /** A splash potion is a SPLASH_POTION, or on 1.8 a POTION whose data carries the splash bit. */
    public static Potion fromItemStack(ItemStack item) {
        return new Potion(item.getType() == Material.SPLASH_POTION || (item.getDurability() & SPLASH_BIT) != 0);
    }

    public boolean isSplash() { return splash; }
}
