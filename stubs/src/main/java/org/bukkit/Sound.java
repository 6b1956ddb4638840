// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_HURT, ENTITY_GENERIC_HURT
}
