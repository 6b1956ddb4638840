/*
 * Shows floating multi-line text built from invisible, gravity-free armor stands that are never
 * added to the world and exist only as packets sent to chosen players. For each non-blank line,
 * the constructor builds a spawn packet plus a metadata packet and a matching destroy packet.
 * These are stored top to bottom in parallel caches, along with the stand's entity id. display,
 * destroy, hide and respawn replay the cached packets to a single player, and display records that
 * player in the players list. changeText rebuilds one line's packets, splices them into the caches
 * at that line's slot, and pushes the change to every tracked online player.
 */
package net.raldenix.compatibility.v1_19_2.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.entity.Hologram;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.decoration.EntityArmorStand;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class Hologram1_19_2 implements Hologram {
	
	/**
	 * Vertical gap in blocks between rows when the caller gives no spacing.
	 */
	private static final double DEFAULT_SPACING = 0.23D;

	/**
	 * Holds one destroy packet per non-blank line, in the same order and at the same index as
	 * spawnCache.
	 */
	private final List<PacketPlayOutEntityDestroy> destroyCache;
	/**
	 * Each entry is a two-element list with the spawn packet at 0 and the metadata packet at 1.
	 * changeText reads element 0 as the spawn packet.
	 */
	private final List<List<Packet<?>>> spawnCache;
	/**
	 * UUIDs of players who were sent a display and not since sent a destroy; display keeps it free
	 * of duplicates.
	 */
	private final List<UUID> players;
	private final List<String> lines;
	/**
	 * Entity ids of the current stands. changeText removes the replaced id and appends the new
	 * one, so this order can drift from the caches.
	 */
	private final List<Integer> ids;
	private final Location location;
	private final BiConsumer<Hologram, Player> callback;
	private final double spacing;

	public Hologram1_19_2(Location location, List<String> lines, BiConsumer<Hologram, Player> callback){
		this(location, lines, callback, DEFAULT_SPACING);
	}

	public Hologram1_19_2(Location location, List<String> lines, BiConsumer<Hologram, Player> callback, double spacing){
		this.lines = lines;
		this.location = location;
		this.players = new ArrayList<>();
		this.spawnCache = new ArrayList<>();
		this.destroyCache = new ArrayList<>();
		this.ids = new ArrayList<>();
		this.callback = callback;
		this.spacing = spacing;

		// The top row sits spacing times the line count above location, minus 1.97. For example, 3
		// lines at 0.23 start at 0.69 − 1.97 = −1.28, and each later row steps down 0.23.
		Location displayLoc = location.clone().add(0, spacing * lines.size() - 1.97D, 0);

		for (int i = 0; i < lines.size(); i++) {
			String line = CompatibilityApi.getInstance().color(this.lines.get(i));

			// A blank line gets no stand and no cache entry, but it still takes up a row, so the
			// lines below keep their heights.
			if(!isBlank(line)) {
				EntityArmorStand armorStand = getArmorStand(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), line);

				PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
				// A spawn packet carries no custom name or invisibility, so this second packet
				// sends the stand data set up in getArmorStand.
				PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);

				spawnCache.add(Arrays.asList(spawnPacket, metadata));
				int entityId = armorStand.ae();
				ids.add(entityId);

				PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(entityId);
				destroyCache.add(destroyPacket);

				displayLoc.add(0, spacing * -1D, 0);
			}else
				displayLoc.add(0, spacing * -1D, 0);
		}
	}

	public Hologram1_19_2(Location location, List<String> lines){
		this(location, lines, null);
	}

	/**
	 * Arrays.asList returns a fixed-size list, and the set call in changeText still works on it.
	 */
	public Hologram1_19_2(Location location, String... lines){
		this(location, Arrays.asList(lines));
	}

	/**
	 * A Player that is not a CraftPlayer is swapped for getPlayer(), which may be null. Every
	 * cached packet is then sent in row order, with spawn before metadata.
	 */
	public boolean display(Player member) {
		if(!(member instanceof CraftPlayer))
			member = member.getPlayer();

		if(member == null)
			return false;

		for(List<Packet<?>> list : spawnCache)
			for(Packet<?> packet : list)
				sendPacket(member, packet);

		// Removing before adding keeps a single entry per player when display is called again.
		players.remove(member.getUniqueId());
		players.add(member.getUniqueId());

		return true;
	}

	/**
	 * Sends destroy packets only to a player that display recorded, then drops that player from
	 * the list. Returns false if the player was not shown or cannot be resolved.
	 */
	public boolean destroy(Player member) {
		if(!(member instanceof CraftPlayer))
			member = member.getPlayer();

		if(member == null)
			return false;

		if(players.contains(member.getUniqueId())) {
			// Loops over a snapshot, so changes to destroyCache during sending do not affect this
			// loop.
			for(Packet<?> objectPacket : new ArrayList<>(destroyCache))
				sendPacket(member, objectPacket);
			players.remove(member.getUniqueId());
			return true;
		}else
			return false;
	}

	/**
	 * Unlike destroy, this sends the destroy packets regardless of the players list and leaves the
	 * player in it. canSee therefore stays true and changeText still sends that player updates.
	 */
	public boolean hide(Player member) {
		if(!(member instanceof CraftPlayer))
			member = member.getPlayer();

		if(member == null)
			return false;

		for(Packet<?> objectPacket : new ArrayList<>(destroyCache))
			sendPacket(member, objectPacket);
		return true;
	}

	/**
	 * Returns the previous raw text of the line. line must be a valid index into lines, or set
	 * throws. The new text is coloured before it is stored.
	 */
	public String changeText(int line, String text){
		text = CompatibilityApi.getInstance().color(text);
		String old = lines.set(line, text);
		// The caches leave out blank lines: this line's place in them is the count of non-blank
		// lines above it, and a blank line that gets text gets a new place there.
		int index = (int) lines.subList(0, line).stream().filter(l -> !isBlank(CompatibilityApi.getInstance().color(l))).count();
		if(isBlank(CompatibilityApi.getInstance().color(old))) {
			spawnCache.add(index, null);
			destroyCache.add(index, null);
		}

		Location displayLoc = location.clone().add(0, spacing * lines.size() - spacing * line - 1.97, 0);

		EntityArmorStand armorStand = getArmorStand(location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(), text);

		PacketPlayOutSpawnEntity spawnPacket = new PacketPlayOutSpawnEntity(armorStand);
		PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(armorStand.ae(), armorStand.ai(), true);

		// Element 0 of the old entry is its spawn packet, and its b() id is removed from ids. The
		// cast to Object makes remove match by value rather than by position.
		List<Packet<?>> oldSpawn = spawnCache.set(index, Arrays.asList(spawnPacket, metadata));
		if(oldSpawn != null)
			ids.remove((Object) ((PacketPlayOutSpawnEntity) oldSpawn.get(0)).b());
		ids.add(spawnPacket.b());

		PacketPlayOutEntityDestroy destroyPacket = getDestroyPacket(spawnPacket.b());
		// oldDestroy is null when the line was blank, and replaceLine then skips the destroy.
		PacketPlayOutEntityDestroy oldDestroy = destroyCache.set(index, destroyPacket);

		// Each tracked online player gets the old destroy, if the line had a stand, then the new
		// spawn, then metadata. Offline players are skipped but stay tracked.
		players.forEach(u -> replaceLine(u, oldDestroy, spawnPacket, metadata));

		return old;
	}

	@SuppressWarnings("unchecked")
	private void replaceLine(UUID user, Packet<?> destroy, Packet<?> spawn, Packet<?> metadata){
		Player player = Bukkit.getPlayer(user);
		if(player != null) {
			if(destroy != null)
				sendPacket(player, destroy);
			sendPacket(player, spawn);
			sendPacket(player, metadata);
		}
	}

	/**
	 * Returns the live internal list rather than a copy, and it is the same object that getIds
	 * returns.
	 */
	public List<Integer> getEntityIds() {
		return ids;
	}

	/**
	 * True for players recorded by display and not since removed by destroy.
	 */
	public boolean canSee(Player player) {
		return players.contains(player.getUniqueId());
	}

	//HELPER METHODS

	/**
	 * Null, empty, a single space or a lone reset code: such a line gets no armor stand.
	 */
	private static boolean isBlank(String line) {
		// Callers pass already-coloured text, and the case-insensitive checks also match an
		// uppercase reset code.
		return line == null || line.isEmpty() || line.equals(" ") || line.equalsIgnoreCase("&r") || line.equalsIgnoreCase("§r");
	}

	/**
	 * The stand is bound to the world's server handle at the given point. Its Bukkit view sets the
	 * name and physics flags, and those values end up in the packets built from the returned
	 * handle.
	 */
	private EntityArmorStand getArmorStand(World world, double x, double y, double z, String text){
		try {
			CraftWorld craftWorld = (CraftWorld) world;
			WorldServer worldServer = craftWorld.getHandle();

			EntityArmorStand nmsArmorStand = new EntityArmorStand(worldServer, x, y, z);
			ArmorStand bukkitStand = (ArmorStand)nmsArmorStand.getBukkitEntity();

			bukkitStand.setCustomName(text);
			bukkitStand.setCustomNameVisible(true);
			bukkitStand.setGravity(false);
			bukkitStand.setVisible(false);
			bukkitStand.setArms(false);

			return nmsArmorStand;

		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every call here passes a single id, which gives one destroy packet per line.
	 */
	private PacketPlayOutEntityDestroy getDestroyPacket(int... entityIds){
		try {
			return new PacketPlayOutEntityDestroy(entityIds);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calls destroy and then display. destroy does nothing for an untracked player, so for such a
	 * player respawn acts just like display.
	 */
	public void respawn(Player member) {
		if(!(member instanceof CraftPlayer))
			member = member.getPlayer();

		if(member == null)
			return;

		destroy(member);
		display(member);
	}

	/**
	 * The player must be a CraftPlayer. The public methods resolve one first, and replaceLine gets
	 * its player from Bukkit.getPlayer.
	 */
	private void sendPacket(Player player, Packet<?> packet){
		((CraftPlayer) player).getHandle().b.a(packet);
	}

	/**
	 * These getters return the live internal lists, so any change a caller makes alters the
	 * hologram's state directly.
	 */
	public List<PacketPlayOutEntityDestroy> getDestroyCache() {
		return destroyCache;
	}

	public List<List<Packet<?>>> getSpawnCache() {
		return spawnCache;
	}

	public List<UUID> getPlayers() {
		return players;
	}

	public List<String> getLines() {
		return lines;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public Location getLocation() {
		return location;
	}

	public BiConsumer<Hologram, Player> getCallback() {
		return callback;
	}

	public double getSpacing() {
		return spacing;
	}

}
