package net.raldenix.compatibility.entity;

import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A set of line entities shown per player. Display, destroy and hide each act on one player, and
 * canSee reports that player's current state.
 */
public interface Hologram {


    /**
     * @return The location of the hologram
     */
    Location getLocation();

    /**
     * Displays a hologram for the specified player
     * @param player The player to display the hologram for
     * @return If true, the hologram was successfully displayed
     */
    boolean display(Player player);

    /**
     * Destroys a hologram for the specified player.
     * @param player The player to destroy the hologram for
     * @return If true, the hologram was successfully destroyed.
     */
    boolean destroy(Player player);

    /**
     * Hides a hologram for the specified player.
     * @param player The player to hide the hologram for
     * @return If true, the hologram was successfully hidden.
     */
    boolean hide(Player player);

    /**
     * If true, the player can see the hologram.
     * @param player The player to check if he can see the hologram
     * @return If true, the player can see the hologram
     */
    boolean canSee(Player player);

    /**
     * Changes the text at the specified line of the hologram.
     * @param line The line to change the text on.
     * @param text The new text of the hologram at the specified line
     * @return Returns the old text of the specified line
     */
    String changeText(int line, String text);

    /**
     * @return The consumer callback of the hologram
     */
    BiConsumer<Hologram, Player> getCallback();

    /**
     * Returns a list of entity ids that represent the hologram lines.
     * @return a list of entity ids that represent the hologram lines.
     */
    List<Integer> getEntityIds();

    /**
     * Destroys and displays the hologram again for a player.
     * @param player The player to respawn the hologram for
     */
    default void respawn(Player player) {
        // Destroy runs first so that display starts from an absent state. Both boolean results are
        // ignored, so a failed destroy does not stop the display.
        this.destroy(player);
        this.display(player);
    }
}
