package net.raldenix.compatibility.entity;

import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Hologram compatibility layer to make holograms work
 * with every server version.
 */
public interface HologramCompatibility {

    /**
     * Creates a hologram at the specified location with the specified text.
     * @param location The location where the entity should spawn
     * @param lines The lines of the hologram
     * @param callback Callback, if the hologram is clicked. It gives you the
     *                 hologram and the player who clicked the hologram
     * @param heightBetween In how much height each hologram line should be
     * @return The hologram object you can interact with
     */
    Hologram createHologram(Location location, List<String> lines, BiConsumer<Hologram, Player> callback, double heightBetween);

    /**
     * @see #createHologram(Location, List, BiConsumer, double)
     */
    default Hologram createHologram(Location location, List<String> lines, BiConsumer<Hologram, Player> callback) {
        // Lines are 0.23 apart by default. For example, three lines span 2 × 0.23 = 0.46 from the
        // first line to the last.
        return this.createHologram(location, lines, callback, 0.23);
    }
}
