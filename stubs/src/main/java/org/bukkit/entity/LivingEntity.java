// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.entity;

import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public interface LivingEntity extends Entity {
    boolean hasAI();

    void setAI(boolean ai);

    AttributeInstance getAttribute(Attribute attribute);

    Sound getHurtSound();

    double getAbsorptionAmount();
}
