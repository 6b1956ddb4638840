// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.enchantments;

import java.io.Serializable;

public class Enchantment implements Serializable {
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL");
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE");

    private final String name;

    public Enchantment(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) { return o instanceof Enchantment && ((Enchantment) o).name.equals(name); }

    @Override
    public int hashCode() { return name.hashCode(); }
}
