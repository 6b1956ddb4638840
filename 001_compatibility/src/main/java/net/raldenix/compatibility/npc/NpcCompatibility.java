/*
 * Declares what an NPC shown to one player at a time exposes: location, entity id and name,
 * tab-list entry handling, and spawning, respawning or despawning.
 */
package net.raldenix.compatibility.npc;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public interface NpcCompatibility {

    Location getLocation();

    int getEntityId();

    String getName();

    void addTablist(Player player, JavaPlugin instance);

    void removeTablist(Player player, JavaPlugin instance);

    void respawn(Player player, JavaPlugin instance);

    void spawn(Player player, ItemStack itemHand, JavaPlugin instance);

    /**
     * Same as the other spawn, but also takes a PlayerSkin for the NPC.
     */
    void spawn(Player player, PlayerSkin skin, ItemStack itemHand, JavaPlugin instance);

    void despawn(Player player, JavaPlugin instance);

}
