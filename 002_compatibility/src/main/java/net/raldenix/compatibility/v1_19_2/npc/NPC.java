/*
 * Builds a player entity that exists only in packets and sends each viewer the packets that list,
 * team-tag, spawn, turn, equip, unlist or destroy it. The constructor fixes the profile's UUID and
 * name and the starting position and angles. setSkin, setGameMode, setPing and rotateHead with
 * rotateBody change that one entity, and setTeamFeatures changes this object, so none of them is
 * kept per viewer. spawnNPC reads teamFeatures when it runs, so setTeamFeatures has to come first
 * for the team packet to be sent. Every packet leaves through the library's player compatibility
 * sendPacket.
 */
package net.raldenix.compatibility.v1_19_2.npc;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.List;
import java.util.UUID;

import net.raldenix.compatibility.CompatibilityApi;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.level.EnumGamemode;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A packet-only player NPC: it is never added to the world, and only the players that the packets
 * are sent to see it.
 */
public class NPC {

	/**
	 * One entity serves every viewer, so its UUID, its name and the value getEntityID returns are
	 * the same for each player it is shown to.
	 */
	private final EntityPlayer entityPlayer;
	/**
	 * Null until setTeamFeatures is called, and while it is null spawnNPC sends no team packet.
	 */
	private TeamFeatures teamFeatures;

	public NPC(UUID uuid, Location location, String name) {
		// The world is used only to build the entity; nothing here adds the entity to that world.
		entityPlayer = new EntityPlayer(((CraftWorld) location.getWorld()).getHandle(), new GameProfile(uuid, name));
		// The location's coordinates, then its yaw and pitch, are passed to b in the same order
		// that rotateHead uses later.
		entityPlayer.b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	public void setSkin(SkinTextures skin) {
		GameProfile profile = entityPlayer.getProfile();
		// Existing textures are removed first, so the profile ends up with a single textures
		// property however often this is called.
		profile.getProperties().removeAll("textures");
		profile.getProperties().put("textures", new Property("textures", skin.texture, skin.signature));
	}

	public void setGameMode(Player player, GameMode gameMode) {
		entityPlayer.gameMode = gameMode.gameMode;
	}

	public void setPing(Player player, Ping ping) {
		entityPlayer.latency = ping.milliseconds;
	}

	public void setTeamFeatures(Player player, TeamFeatures teamFeatures) {
		this.teamFeatures = teamFeatures;
	}

	/**
	 * Lists the NPC in the player's tab list, which the client needs for its skin, puts it in its own
	 * team with the team features, and spawns it at its location.
	 */
	public void spawnNPC(Player player) {
		addToTabList(player);
		if (teamFeatures != null) {
			String name = entityPlayer.getProfile().getName();
			// The team takes the profile name as its own name and as its only member, so the
			// settings reach just this NPC; for the name tag and for collision, true maps to
			// "always" and false to "never".
			sendPacket(player, new PacketPlayOutScoreboardTeam(name, teamFeatures.nameTagVisible ? "always" : "never",
					teamFeatures.collision ? "always" : "never", List.of(name)));
		}
		// The tab-list entry goes out before the spawn packet, because the client needs it for the
		// skin, as the method's comment says.
		sendPacket(player, new PacketPlayOutNamedEntitySpawn(entityPlayer));
		// The metadata is sent under the same ae() value that the destroy and equipment packets
		// use.
		sendPacket(player, new PacketPlayOutEntityMetadata(entityPlayer.ae(), entityPlayer.ai(), true));
	}

	public void destroyNPC(Player player) {
		sendPacket(player, new PacketPlayOutEntityDestroy(entityPlayer.ae()));
	}

	/**
	 * Turns the head to the yaw; with rotateBody the NPC also keeps that rotation for later spawns.
	 */
	public void rotateHead(Player player, float pitch, float yaw, boolean rotateBody) {
		// The head packet is sent whether or not rotateBody is set. A yaw of 90 becomes 90 × 256 /
		// 360 = 64. A yaw of 180 gives 128, which the byte cast turns into -128; that is the same
		// direction modulo 256.
		if (rotateBody) {
			Location location = entityPlayer.getBukkitEntity().getLocation();
			// The coordinates stay as they are and only the new angles are stored, so later spawn
			// packets start facing this way.
			entityPlayer.b(location.getX(), location.getY(), location.getZ(), yaw, pitch);
		}
		// Angles map 360 degrees to 256 steps.
		sendPacket(player, new PacketPlayOutEntityHeadRotation(entityPlayer, (byte) (yaw * 256.0F / 360.0F)));
	}

	public void setEquipment(Player player, ItemSlot slot, ItemStack item) {
		// slot.slot is the server slot held by the ItemSlot constant, MAINHAND for MAIN_HAND.
		sendPacket(player, new PacketPlayOutEntityEquipment(entityPlayer.ae(), slot.slot, CraftItemStack.asNMSCopy(item)));
	}

	public void addToTabList(Player player) {
		sendPacket(player, new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a, entityPlayer));
	}

	public void removeFromTabList(Player player) {
		sendPacket(player, new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, entityPlayer));
	}

	public int getEntityID() {
		// Same value as the id in the destroy, metadata and equipment packets.
		return entityPlayer.ae();
	}

	private void sendPacket(Player player, Packet<?> packet) {
		// Goes through the shared CompatibilityApi instance, which must be set before any packet
		// is sent.
		CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(player, packet);
	}

	/**
	 * Read only by setSkin, which puts both strings into a single textures property.
	 */
	public static class SkinTextures {
		private final String texture;
		private final String signature;

		public SkinTextures(String texture, String signature) {
			this.texture = texture;
			this.signature = signature;
		}
	}

	/**
	 * nameTagVisible and collision each choose between "always" and "never" in spawnNPC.
	 */
	public static class TeamFeatures {
		private final boolean nameTagVisible;
		private final boolean collision;
		private final GlowColor glowColor;

		public TeamFeatures(boolean nameTagVisible, boolean collision, GlowColor glowColor) {
			this.nameTagVisible = nameTagVisible;
			this.collision = collision;
			this.glowColor = glowColor;
		}
	}

	public enum GameMode {
		/**
		 * Wraps the server game mode that setGameMode stores on the entity.
		 */
		CREATIVE(EnumGamemode.CREATIVE);

		private final EnumGamemode gameMode;

		GameMode(EnumGamemode gameMode) {
			this.gameMode = gameMode;
		}
	}

	/**
	 * The latency shown in the tab list; under 150 ms shows five bars.
	 */
	public enum Ping {
		/**
		 * Zero milliseconds is below the five-bar limit given above.
		 */
		FIVE_BARS(0);

		private final int milliseconds;

		Ping(int milliseconds) {
			this.milliseconds = milliseconds;
		}
	}

	public enum GlowColor {
		NONE
	}

	public enum ItemSlot {
		/**
		 * Maps to the server slot that setEquipment puts in its packet.
		 */
		MAIN_HAND(EnumItemSlot.MAINHAND);

		private final EnumItemSlot slot;

		ItemSlot(EnumItemSlot slot) {
			this.slot = slot;
		}
	}
}
