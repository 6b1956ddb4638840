// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    boolean hasOwner();

    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);
}
