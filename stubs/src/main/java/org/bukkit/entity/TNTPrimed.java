// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.entity;

public interface TNTPrimed extends Entity {
    Entity getSource();

    void setSource(Entity source);
}
