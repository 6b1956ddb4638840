/*
 * Creates holograms for this server version by passing location, lines, callback and spacing
 * unchanged to Hologram1_8, which builds all its packets when constructed.
 */
package net.raldenix.compatibility.v1_8.entity;

import java.util.List;
import java.util.function.BiConsumer;

import net.raldenix.compatibility.entity.Hologram;
import net.raldenix.compatibility.entity.HologramCompatibility;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HologramCompatibility1_8 implements HologramCompatibility {

	@Override
	public Hologram createHologram(Location location, List<String> lines, BiConsumer<Hologram, Player> callback,
			double spacing) {
		return new Hologram1_8(location, lines, callback, spacing);
	}

}
