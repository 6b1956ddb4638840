// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.block;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface Skull extends BlockState {
    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);
}
