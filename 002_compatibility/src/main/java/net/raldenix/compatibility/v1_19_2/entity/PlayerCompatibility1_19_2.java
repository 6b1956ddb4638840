/*
 * Implements PlayerCompatibility for one server build, mostly through the Paper and Adventure
 * APIs. Titles, the tab list and the action bar are sent as Adventure components, and names and
 * skins are changed through Paper player profiles. Raw packets and Netty handlers go straight to
 * the player's server-side connection. Block changes are shown to a single player only. The
 * methods hold no state and can be called in any order.
 */
package net.raldenix.compatibility.v1_19_2.entity;

import com.cryptomorin.xseries.XMaterial;
import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import io.netty.channel.ChannelDuplexHandler;

import java.time.Duration;

import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.npc.PlayerSkin;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.network.protocol.Packet;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerCompatibility1_19_2 implements PlayerCompatibility {

	@Override
	public void sendTitle(Player player, String title, String subTitle) {
		// Text is sent literally, because unlike the timed overload this one does not translate &
		// codes.
		player.showTitle(Title.title(Component.text(title), Component.text(subTitle)));
	}

	@Override
	public void undisguise(Player player, String realName) {
		// Replaces the whole profile with a new one built from the player's UUID and realName,
		// instead of editing the current profile.
		PlayerProfile profile = Bukkit.createProfile(player.getPlayerProfile().getId(), realName);
		player.setPlayerProfile(profile);
	}

	@Override
	public void updateSkin(Player player, String texture, String signature) {
		// Edits the textures property on the current profile, keeping its id and name. The profile
		// only changes for the player once setPlayerProfile writes it back.
		PlayerProfile profile = player.getPlayerProfile();
		profile.setProperty(new ProfileProperty("textures", texture, signature));
		player.setPlayerProfile(profile);
	}

	@Override
	public void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		// Times are given in ticks and each is multiplied by 50 ms. For example, fadeIn 10 becomes
		// 500 ms and stay 70 becomes 3.5 s.
		player.showTitle(Title.title(Component.text(ChatColor.translateAlternateColorCodes('&', title)), Component.text(ChatColor.translateAlternateColorCodes('&', subtitle)), 
				Title.Times.times(Duration.ofMillis(fadeIn*50L), Duration.ofMillis(stay*50L), Duration.ofMillis(fadeOut*50L))));
	}

	@Override
	public void sendTablist(Player player, String header, String footer) {
		// Header and footer are sent literally, with no & code translation.
		player.sendPlayerListHeaderAndFooter(Component.text(header), Component.text(footer));
	}

	@Override
	public void sendActionbar(Player player, String msg) {
		player.sendActionBar(Component.text(ChatColor.translateAlternateColorCodes('&', msg)));
	}

	/**
	 * packet must be a server Packet; any other object makes the cast throw ClassCastException.
	 */
	@Override
	public void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
	}

	@Override
	public int getPing(Player player) {
		return player.getPing();
	}

	@Override
	public String getSkullTexture(Player player) {
		// Returns the value of the first property named textures, matched case-insensitively, or
		// an empty string when the profile has none.
		for(ProfileProperty property : player.getPlayerProfile().getProperties())
			if(property.getName().equalsIgnoreCase("textures"))
				return property.getValue();
		return "";
	}

	/**
	 * Like getSkullTexture but also keeps the signature, and returns null rather than an empty
	 * value when no textures property exists.
	 */
	@Override
	public PlayerSkin getTextureProperty(Player player) {
		for(ProfileProperty property : player.getPlayerProfile().getProperties())
			if(property.getName().equalsIgnoreCase("textures"))
				return new PlayerSkin(property.getValue(), property.getSignature());
		return null;
	}

	@Override
	public void addChannelDuplexHandler(Player player, String handler, String name, Object duplexHandler) {
		// Inserts the handler ahead of the named existing handler in the player's Netty pipeline.
		// Any failure, such as an unknown base name or a duplicate new name, is printed and
		// swallowed.
		try {
			((CraftPlayer) player).getHandle().b.a().m.pipeline().addBefore(handler, name, (ChannelDuplexHandler) duplexHandler);
		}catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Shows the block change to this player only, and the block on the server stays as it is.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void sendBlockChange(Player player, Location location, XMaterial material, int data) {
		// A null material resends the block actually at location, which undoes an earlier fake
		// change for this player.
		if(material != null) {
			Material mat = material.parseMaterial();
			// If XSeries cannot map the material on this server, nothing is sent.
			if(mat != null) {
				BlockData blockData = mat.createBlockData();
				// data is a level for Levelled blocks and an index into BlockFace.values() for
				// Directional ones; other blocks ignore it, and -1 keeps the block's default.
				if(blockData instanceof Levelled && data != -1)
					((Levelled) blockData).setLevel(data);
				else if(blockData instanceof Directional && data != -1)
					((Directional) blockData).setFacing(BlockFace.values()[data]);
				player.sendBlockChange(location, blockData);
			}
		}else
			player.sendBlockChange(location, location.getBlock().getBlockData());
	}

	@Override
	public double getAbsorptionHearts(Player player) {
		return player.getAbsorptionAmount();
	}

	@Override
	public void hideEntity(Player player, Entity entity, JavaPlugin plugin) {
		// Bukkit tracks hiding per plugin, so showing the entity again needs the same plugin
		// instance.
		player.hideEntity(plugin, entity);		
	}

}
