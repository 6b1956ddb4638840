/*
 * Shows floating text lines to chosen players by sending packets for invisible, gravity-less named
 * armor stands that the code never adds to the world. The constructor builds, for each non-blank
 * line, a spawn packet, reads the stand's entity id from it and builds a matching destroy packet;
 * spawnCache and destroyCache hold each line's packets at the same index, and blank lines only
 * take up vertical space. display, destroy and hide replay the cached packets to one player,
 * players records who was shown the hologram, and changeText rebuilds one line's packets and
 * resends them to everyone recorded.
 */
package net.raldenix.compatibility.v1_8.entity;

import static net.raldenix.compatibility.util.RefReflectionUtils.getRefClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.entity.Hologram;
import net.raldenix.compatibility.util.RefReflectionUtils.RefClass;
import net.raldenix.compatibility.util.RefReflectionUtils.RefConstructor;
import net.raldenix.compatibility.util.RefReflectionUtils.RefField;
import net.raldenix.compatibility.util.RefReflectionUtils.RefMethod;
import net.minecraft.server.v1_8_R3.Packet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Hologram1_8 implements Hologram {

	// default spacing between two hologram lines
	private static final double DEFAULT_SPACING = .23D;

	/**
	 * Class handles are resolved once when the class loads; the instance handles below reach them
	 * through the static getters, which works because static fields are initialized before any
	 * instance field.
	 */
	private static final RefClass nmsEntityArmorStand = getRefClass("{nms}.EntityArmorStand");
	private static final RefClass nmsWorld = getRefClass("{nms}.World");
	private static final RefClass nmsEntity = getRefClass("{nms}.Entity");
	private static final RefClass craftWorld = getRefClass("{cb}.CraftWorld");
	private static final RefClass nmsEntityLiving = getRefClass("{nms}.EntityLiving");
	private static final RefClass craftArmorStand = getRefClass("{cb}.entity.CraftArmorStand");

	/**
	 * Each hologram resolves its own constructor and method handles, matched by parameter type:
	 * the spawn packet from an EntityLiving, the armor stand from a World, the destroy packet from
	 * an int array.
	 */
	private final RefClass nmsPacketPlayOutSpawnEntityLiving = getRefClass(
			"{nms}.PacketPlayOutSpawnEntityLiving");
	private final RefConstructor createNmsPacketPlayOutSpawnEntityLiving = nmsPacketPlayOutSpawnEntityLiving
			.getConstructor(getNmsEntityLiving());
	private final RefConstructor createArmorStand = nmsEntityArmorStand.getConstructor(getNmsWorld());
	private final RefClass nmsPacketPlayOutEntityDestroy = getRefClass("{nms}.PacketPlayOutEntityDestroy");
	private final RefConstructor createNmsPacketPlayOutEntityDestroy = nmsPacketPlayOutEntityDestroy
			.getConstructor(int[].class);
	private final RefClass nmsPacket = getRefClass("{nms}.Packet");
	private final RefMethod craftWorldHandleMethod = craftWorld.getMethod("getHandle");
	private final RefMethod nmsEntitySetCustomNameVisibleMethod = nmsEntity.getMethod("setCustomNameVisible",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetCustomNameMethod = nmsEntityArmorStand.getMethod("setCustomName",
			String.class);
	private final RefMethod nmsEntityArmorStandSetGravity = nmsEntityArmorStand.getMethod("setGravity",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetInvisible = nmsEntityArmorStand.getMethod("setInvisible",
			boolean.class);
	private final RefMethod nmsEntityArmorStandSetLocation = nmsEntityArmorStand.getMethod("setLocation", double.class,
			double.class, double.class, float.class, float.class);
	private final RefMethod nmsEntityArmorStandSetMarker = nmsEntityArmorStand.getMethod("n", boolean.class);

	/**
	 * Reads field a of the spawn packet; its value is taken as the entity id of the line.
	 */
	private final RefField nmsPacketPlayOutSpawnEntityLivingGetAField = nmsPacketPlayOutSpawnEntityLiving.getField("a");

	/**
	 * Index-aligned with spawnCache; an entry is null when building its packet failed, and every
	 * send path skips such entries.
	 */
	private final List<Object> destroyCache;
	private final List<Object> spawnCache;
	/**
	 * UUIDs of players the hologram was displayed to; display keeps at most one entry per player.
	 */
	private final List<UUID> players;
	/**
	 * The caller's list, kept by reference, which changeText writes into; a fixed-size list from
	 * Arrays.asList, as the varargs constructor passes, still allows that set.
	 */
	private final List<String> lines;
	/**
	 * Entity ids of the current stands; changeText appends new ids at the end, so their order need
	 * not follow line order.
	 */
	private final List<Integer> ids;
	private final Location location;
	private final BiConsumer<Hologram, Player> callback;
	private final double spacing;

	public Hologram1_8(Location loc, String... lines) {
		this(loc, Arrays.asList(lines));
	}

	public Hologram1_8(Location location, List<String> lines) {
		this(location, lines, null);
	}

	public Hologram1_8(Location location, List<String> lines, BiConsumer<Hologram, Player> callback) {
		this(location, lines, callback, DEFAULT_SPACING);
	}

	public Hologram1_8(Location location, List<String> lines, BiConsumer<Hologram, Player> callback,
			double spacing) {
		this.lines = lines;
		this.location = location;
		this.players = new ArrayList<>();
		this.spawnCache = new ArrayList<>();
		this.destroyCache = new ArrayList<>();
		this.ids = new ArrayList<>();
		this.callback = callback;
		this.spacing = spacing;

		// The first line sits spacing times the line count minus 1.97 above the location: with 3
		// lines and spacing .23 that is 0.69 - 1.97 = -1.28, then -1.51 and -1.74 for the next
		// two.
		Location displayLoc = location.clone().add(0, this.spacing * lines.size() - 1.97, 0);
		for (int i = 0; i < lines.size(); i++) {
			String line = CompatibilityApi.getInstance().color(this.lines.get(i));
			// Colored before the test, so a line whose colored form is blank counts as blank; it
			// keeps its slot, so lines below keep their height, but gets no packets and no id.
			if (isBlank(line)) {
				displayLoc.add(0, this.spacing * -1D, 0);
				continue;
			}
			Object packet = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(), displayLoc.getZ(),
					line);
			spawnCache.add(packet);
			// The id comes from the spawn packet itself, so the destroy packet built next removes
			// exactly this stand.
			int entityId = (int) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(packet).get();
			ids.add(entityId);
			Object destroyPacket = getDestroyPacket(entityId);
			destroyCache.add(destroyPacket);

			// go down one hologram line
			displayLoc.add(0, this.spacing * -1D, 0);
		}
	}

	/**
	 * Sends every cached spawn packet and records the player. Removing the UUID before adding it
	 * leaves a single entry however often display is called; the result is always true.
	 */
	@Override
	public boolean display(Player user) {
		if (!(user instanceof CraftPlayer)) {
			user = user.getPlayer();
		}

		for (Object o : spawnCache) {
			if (o instanceof Packet) {
				sendPacket(user.getPlayer(), (Packet) o);
			}
		}

		players.remove(user.getUniqueId());
		players.add(user.getUniqueId());
		return true;
	}

	/**
	 * Unlike hide, sends the destroy packets only to a recorded player and then drops the record,
	 * so canSee turns false; it iterates over a copy of the cache.
	 */
	@Override
	public boolean destroy(Player user) {
		if (!(user instanceof CraftPlayer)) {
			user = user.getPlayer();
		}

		if (players.contains(user.getUniqueId())) {
			for (Object objectPacket : new ArrayList<>(destroyCache)) {
				if (objectPacket instanceof Packet) {
					sendPacket(user.getPlayer(), (Packet) objectPacket);
				}
			}
			players.remove(user.getUniqueId());
			return true;
		}

		// The player had not been shown the hologram.
		return false;
	}

	/**
	 * Sends the destroy packets whether or not the player is recorded and leaves players
	 * unchanged, so canSee stays true and a later changeText still sends the changed line to this
	 * player.
	 */
	@Override
	public boolean hide(Player user) {
		if (!(user instanceof CraftPlayer)) {
			user = user.getPlayer();
		}
		for (Object objectPacket : new ArrayList<>(destroyCache)) {
			if (objectPacket instanceof Packet) {
				sendPacket(user.getPlayer(), (Packet) objectPacket);
			}
		}
		return true;
	}

	@Override
	public boolean canSee(Player user) {
		return players.contains(user.getUniqueId());
	}

	@Override
	public String changeText(int line, String text) {
		text = CompatibilityApi.getInstance().color(text);
		String old = this.lines.set(line, text);
		// The caches leave out blank lines: this line's place in them is the count of non-blank
		// lines above it, and a blank line that gets text gets a new place there.
		int index = (int) lines.subList(0, line).stream().filter(l -> !isBlank(CompatibilityApi.getInstance().color(l))).count();
		if (isBlank(CompatibilityApi.getInstance().color(old))) {
			spawnCache.add(index, null);
			destroyCache.add(index, null);
		}
		Location displayLoc = location.clone().add(0, spacing * lines.size() - spacing * line - 1.97, 0);

		Object spawnPacket = getPacket(this.location.getWorld(), displayLoc.getX(), displayLoc.getY(),
				displayLoc.getZ(), text);
		Object oldSpawn = spawnCache.set(index, spawnPacket);
		if (oldSpawn instanceof Packet) {
			// Kept as Integer rather than int so ids.remove removes the id by value instead of
			// treating it as a position.
			Integer entityId = (Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(oldSpawn).get();
			ids.remove(entityId);
		}
		Integer entityId = (Integer) getNmsPacketPlayOutSpawnEntityLivingGetAField().of(spawnPacket).get();
		ids.add(entityId);

		Object destroyPacket = getDestroyPacket(entityId);
		Object oldDestroy = destroyCache.set(index, destroyPacket);

		// Every recorded viewer gets the old line's destroy packet, if it had one, then the new
		// spawn packet.
		players.forEach(u -> replaceLine(u, oldDestroy, spawnPacket));
		return old;
	}

	/**
	 * A viewer who is not online is skipped but stays in players. A null destroy, as when the line
	 * was blank before, sends only the spawn packet.
	 */
	private void replaceLine(UUID user, Object destroy, Object spawn) {
		Player player = Bukkit.getPlayer(user);
		if (player == null) {
			return;
		}

		if (destroy instanceof Packet) {
			sendPacket(player, (Packet) destroy);
		}
		if (spawn instanceof Packet) {
			sendPacket(player, (Packet) spawn);
		}
	}

	/**
	 * Returns the live list, not a copy.
	 */
	@Override
	public List<Integer> getEntityIds() {
		return this.ids;
	}

	/**
	 * Null, empty, a single space or a lone reset code: such a line gets no armor stand.
	 */
	private static boolean isBlank(String line) {
		return line == null || line.isEmpty() || line.equals(" ") || line.equalsIgnoreCase("&r")
				|| line.equalsIgnoreCase("§r");
	}

	/**
	 * Builds the stand against the world's handle, sets its name, name visibility, no gravity,
	 * position with yaw and pitch 0 and invisibility, then wraps it in a spawn packet. On
	 * SecurityException or IllegalArgumentException it returns null.
	 */
	private Object getPacket(World w, double x, double y, double z, String text) {
		try {
			Object worldHandle = getCraftWorldHandleMethod().of(w).call();
			Object nmsArmorStand = getCreateArmorStand().create(worldHandle);
			getNmsEntityArmorStandSetCustomNameMethod().of(nmsArmorStand).call(text);
			getNmsEntitySetCustomNameVisibleMethod().of(nmsArmorStand).call(true);
			getNmsEntityArmorStandSetGravity().of(nmsArmorStand).call(false);
			getNmsEntityArmorStandSetLocation().of(nmsArmorStand).call(x, y, z, 0.0F, 0.0F);
			getNmsEntityArmorStandSetInvisible().of(nmsArmorStand).call(true);

			return getCreateNmsPacketPlayOutSpawnEntityLiving().create(nmsArmorStand);
		} catch (SecurityException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A single id arrives as a one-element array, the parameter type the destroy-packet
	 * constructor was looked up with; returns null on IllegalArgumentException.
	 */
	private Object getDestroyPacket(int... id) {
		try {
			return getCreateNmsPacketPlayOutEntityDestroy().create(id);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * destroy runs first so a recorded player loses the old stands before getting new ones; for an
	 * unrecorded player destroy sends nothing, and display still spawns and records.
	 */
	public void respawn(Player user) {
		if (!(user instanceof CraftPlayer)) {
			user = user.getPlayer();
		}
		destroy(user);
		display(user);
	}

	/**
	 * The player must be a CraftPlayer; the cast fails otherwise.
	 */
	private void sendPacket(Player player, Packet packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	/**
	 * These getters hand out the live lists, so changes made through them alter what later
	 * display, destroy and changeText send.
	 */
	public List<Object> getDestroyCache() {
		return destroyCache;
	}

	public List<Object> getSpawnCache() {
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

	public static RefClass getNmsEntityArmorStand() {
		return nmsEntityArmorStand;
	}

	public static RefClass getNmsWorld() {
		return nmsWorld;
	}

	public static RefClass getNmsEntity() {
		return nmsEntity;
	}

	public static RefClass getCraftWorld() {
		return craftWorld;
	}

	public static RefClass getNmsEntityLiving() {
		return nmsEntityLiving;
	}

	public static RefClass getCraftArmorStand() {
		return craftArmorStand;
	}

	public RefClass getNmsPacketPlayOutSpawnEntityLiving() {
		return nmsPacketPlayOutSpawnEntityLiving;
	}

	public RefConstructor getCreateNmsPacketPlayOutSpawnEntityLiving() {
		return createNmsPacketPlayOutSpawnEntityLiving;
	}

	public RefConstructor getCreateArmorStand() {
		return createArmorStand;
	}

	public RefClass getNmsPacketPlayOutEntityDestroy() {
		return nmsPacketPlayOutEntityDestroy;
	}

	public RefConstructor getCreateNmsPacketPlayOutEntityDestroy() {
		return createNmsPacketPlayOutEntityDestroy;
	}

	public RefClass getNmsPacket() {
		return nmsPacket;
	}

	public RefMethod getCraftWorldHandleMethod() {
		return craftWorldHandleMethod;
	}

	public RefMethod getNmsEntitySetCustomNameVisibleMethod() {
		return nmsEntitySetCustomNameVisibleMethod;
	}

	public RefMethod getNmsEntityArmorStandSetCustomNameMethod() {
		return nmsEntityArmorStandSetCustomNameMethod;
	}

	public RefMethod getNmsEntityArmorStandSetGravity() {
		return nmsEntityArmorStandSetGravity;
	}

	public RefMethod getNmsEntityArmorStandSetInvisible() {
		return nmsEntityArmorStandSetInvisible;
	}

	public RefMethod getNmsEntityArmorStandSetLocation() {
		return nmsEntityArmorStandSetLocation;
	}

	public RefMethod getNmsEntityArmorStandSetMarker() {
		return nmsEntityArmorStandSetMarker;
	}

	public RefField getNmsPacketPlayOutSpawnEntityLivingGetAField() {
		return nmsPacketPlayOutSpawnEntityLivingGetAField;
	}

}
