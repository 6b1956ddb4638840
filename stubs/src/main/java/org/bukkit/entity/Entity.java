// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.World;

public interface Entity  {
    World getWorld();

    Location getLocation();

    int getEntityId();

    UUID getUniqueId();

    boolean isSilent();

    void setSilent(boolean silent);

    String getCustomName();

    void setCustomName(String name);

    void setCustomNameVisible(boolean visible);

    void setGravity(boolean gravity);

    void playEffect(EntityEffect effect);
}
