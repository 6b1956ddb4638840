// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.potion;

import java.io.Serializable;

public class PotionEffectType implements Serializable {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType GLOWING = new PotionEffectType("GLOWING");

    private final String name;

    public PotionEffectType(String name) { this.name = name; }

    public String getName() { return name; }
}
