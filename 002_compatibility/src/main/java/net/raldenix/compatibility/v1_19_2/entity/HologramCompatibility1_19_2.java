/*
 * Creates Hologram1_19_2 instances behind the shared HologramCompatibility interface, passing
 * location, lines, callback and spacing through unchanged to the four-argument constructor.
 */
package net.raldenix.compatibility.v1_19_2.entity;

import java.util.List;
import java.util.function.BiConsumer;

import net.raldenix.compatibility.entity.Hologram;
import net.raldenix.compatibility.entity.HologramCompatibility;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HologramCompatibility1_19_2 implements HologramCompatibility {

	@Override
	public Hologram createHologram(Location location, List<String> lines,
			BiConsumer<Hologram, Player> callback, double spacing) {
		return new Hologram1_19_2(location, lines, callback, spacing);
	}

}
