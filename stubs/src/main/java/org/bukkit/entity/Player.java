// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.entity;

import com.destroystokyo.paper.profile.PlayerProfile;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.Plugin;

/**
 * Declares only some of Player's methods, mixing the 1.8 byte-data sendBlockChange with Paper's
 * Adventure calls such as showTitle.
 */
public interface Player extends LivingEntity {
    String getName();

    Player getPlayer();

    boolean isOnline();

    boolean canSee(Entity entity);

    void hideEntity(Plugin plugin, Entity entity);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Location location, String sound, float volume, float pitch);

    void sendBlockChange(Location location, Material material, byte data);

    void sendBlockChange(Location location, BlockData data);

    void showTitle(Title title);

    void sendActionBar(Component message);

    void sendPlayerListHeaderAndFooter(Component header, Component footer);

    int getPing();

    PlayerProfile getPlayerProfile();

    void setPlayerProfile(PlayerProfile profile);
}
