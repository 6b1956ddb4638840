/*
 * Base for a fake player shown to one player at a time. spawn builds an NPC with a random
 * 8-character name, a skin, a head rotation taken from getLocation and a main-hand item, shows it
 * to the player, and 50 ticks later schedules removeTablist for that player. The npc, name and
 * handItem fields are set by spawn and reused by respawn, despawn and the tab-list methods. Those
 * methods do nothing until spawn has run.
 */
package net.raldenix.compatibility.v1_19_2.npc;

import java.util.Random;
import java.util.UUID;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.npc.NpcCompatibility;
import net.raldenix.compatibility.npc.PlayerSkin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class NpcCompatibility1_19_2 implements NpcCompatibility {

	/**
	 * Null until spawn runs. Every method except getEntityId and getNpc checks it before use.
	 */
	private NPC npc;
	private String name;
	/**
	 * Stored by spawn so that respawn can equip the same item again.
	 */
	private ItemStack handItem;

	public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";
	private static final Random RANDOM = new Random();

	public void addTablist(final Player player, final JavaPlugin plugin) {
		if (this.npc != null) {
			npc.addToTabList(player);
		}
	}

	public void removeTablist(final Player player, final JavaPlugin plugin) {
		if (this.npc != null) {
			this.npc.removeFromTabList(player);
		}
	}

	/**
	 * Destroys and re-spawns the NPC for this player, reapplies the head rotation and the stored
	 * hand item, then schedules the same delayed tab-list removal that spawn does.
	 */
	public void respawn(final Player player, final JavaPlugin plugin) {
		if (this.npc != null) {
			npc.destroyNPC(player);
			npc.spawnNPC(player);

			npc.rotateHead(player, this.getLocation().getPitch(), this.getLocation().getYaw(), true);
			npc.setEquipment(player, NPC.ItemSlot.MAIN_HAND, handItem);

			Bukkit.getScheduler().runTaskLater(plugin, () -> this.removeTablist(player, plugin),
					50L);
		}
	}

	/**
	 * Tries the player's own skin first. When the player compatibility lookup returns null, it
	 * falls back to a fixed built-in texture and signature.
	 */
	public void spawn(final Player player, final ItemStack handItem, final JavaPlugin plugin) {
		final PlayerSkin skin = CompatibilityApi.getInstance().getPlayerCompatibility().getTextureProperty(player);
		boolean isCracked = false;

		if (skin == null) {
			isCracked = true;
		} else {
			this.spawn(player, skin, handItem, plugin);
		}

		if (isCracked) {
			final PlayerSkin voodooSkin = new PlayerSkin(
					"eyJ0aW1lc3RhbXAiOjE1Mzc2MjMyNjE2NDAsInByb2ZpbGVJZCI6ImUzNTRlNjNjYzUxNzQ4MTdhZThmZjI5MDkxY2NjN2VjIiwicHJvZmlsZU5hbWUiOiJ2b29kb290amUwIiwic2lnbmF0dXJlUmVxdWlyZWQiOnRydWUsInRleHR1cmVzIjp7IlNLSU4iOnsidXJsIjoiaHR0cDovL3RleHR1cmVzLm1pbmVjcmFmdC5uZXQvdGV4dHVyZS9jNGIxNzU1OWRhZTgyNzk2NzJlMmYwMWNmOTBjMWRmNmI0ODBiYTcwOGYwYjVhYWYwZWY2MzUzNzAzZmJiZThlIn19fQ==",
					"xDU9x2lOf45h2DqfWyqxWFFfuCiN8YD7HvvKJJxq+8oyDRsj5Lwl/JWHlzPNnOjHYg74HRHZoYic4IZj2qCYHqptAFeW22kLBXJEyw1Ahly7KBl/gc5VTX41qtOKaF5U9W8x6tkQUOaIVj5cr9mlEngmU0uIlckTobDV+5t9HAIrRjEJ5XSwTcYFjSV1sOVWS3GnzA9Az3OIthOQ42PbzdOTy/w6KikFx778Fj5rEhXbGWOeZHoxk3lWesthXYZK2nkO4PSCjLAxnVEj00aXygKD2esFtceGzSL5lNDiQXHiw7KXTbpKazTajAHXgt6psUbQgFbMCbA1M/ogF/94r+C+vhRB+Ykdq8FfFFL2Qz8X6QNBTWssh8au7Hayo8wfqfzSMJNenik2BniCZvhw/R4icQIR+dC4r1ZEr+I6DbARwif7ge2vP9EH9M+aiqkeZQHNqxBMYqnPCvo9pK/Y6TPep5D0K6gAv3f/RfUltaNs5oHVnQ3OmliiijoGtF0cvyCQY7aAMvhNQYU5vPDyH7F9M0gR92aoSp/7Zehf0JuxyEupjr/4v/86v1PbTdKVN0whFBk5d0TzMjoc2pYGeT0PjxZ86Ey/rlWeK/lTvoGaYfpB1826N9FMUBS6kLDMEI2u8HfHrUNI9I765Flz2cBrrz51A5QBMD00LyyDkNw=");

			this.spawn(player, voodooSkin, handItem, plugin);
		}
	}

	/**
	 * Every call replaces npc and name with new ones. The shown name is "[NPC] " plus the random
	 * name, with the §8 color code in front.
	 */
	public void spawn(final Player player, final PlayerSkin texture, final ItemStack handItem, final JavaPlugin plugin) {
		name = randomString(8);

		npc = new NPC(UUID.randomUUID(), this.getLocation(), "\u00a78[NPC] " + name);
		npc.setSkin(new NPC.SkinTextures(texture.getTexture(), texture.getSignature()));
		npc.setGameMode(player, NPC.GameMode.CREATIVE);
		npc.setPing(player, NPC.Ping.FIVE_BARS);
		npc.setTeamFeatures(player, new NPC.TeamFeatures(false, false, NPC.GlowColor.NONE));

		npc.spawnNPC(player);

		npc.rotateHead(player, this.getLocation().getPitch(), this.getLocation().getYaw(), true);
		// The assignment inside the argument stores the item so respawn can reuse it.
		npc.setEquipment(player, NPC.ItemSlot.MAIN_HAND, this.handItem = handItem);

		Bukkit.getScheduler().runTaskLater(plugin, () -> this.removeTablist(player, plugin),
				50L);
	}

	public void despawn(final Player player, final JavaPlugin plugin) {
		if (this.npc != null) {
			this.npc.destroyNPC(player);
		}
	}


	/**
	 * Requires spawn to have run, because npc is not checked for null here.
	 */
	public int getEntityId() {
		return npc.getEntityID();
	}

	public static String randomString(final int length) {
		return randomString(length, ALPHABET);
	}

	/**
	 * Each character is picked with equal chance from the alphabet using the shared Random. For
	 * example, length 8 with the 36-character ALPHABET gives 36^8 possible strings. Length 0
	 * returns "".
	 */
	public static String randomString(final int length, final String alphabet) {
		final StringBuilder sb = new StringBuilder(length);

		for (int i = 0; i < length; i++) {
			final char randomChar = alphabet.charAt(RANDOM.nextInt(alphabet.length()));
			sb.append(randomChar);
		}
		return sb.toString();
	}

	public NPC getNpc() {
		return npc;
	}

	public String getName() {
		return name;
	}
}
