package net.raldenix.compatibility.v1_8.entity;

import com.cryptomorin.xseries.XMaterial;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import io.netty.channel.ChannelDuplexHandler;

import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.npc.PlayerSkin;
import net.raldenix.compatibility.util.ReflectionUtils;
import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The 1.8 API has no titles, tab list, action bar or profiles, so these go through NMS packets and
 * the player's GameProfile.
 */
public class PlayerCompatibility1_8 implements PlayerCompatibility {

	@Override
	public void sendTitle(Player player, String title, String subtitle) {
		// Like the 1.19.2 twin, this overload shows the text as given, with no '&' color translation.
		sendPacket(player, new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, new ChatComponentText(title)));
		sendPacket(player, new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, new ChatComponentText(subtitle)));
	}

	@Override
	public void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		// Timings are sent in ticks before the texts, which are '&' translated.
		sendPacket(player, new PacketPlayOutTitle(fadeIn, stay, fadeOut));
		sendTitle(player, ChatColor.translateAlternateColorCodes('&', title), ChatColor.translateAlternateColorCodes('&', subtitle));
	}

	@Override
	public void sendTablist(Player player, String header, String footer) {
		PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(new ChatComponentText(header));
		try {
			// The footer has no constructor argument, so it is set on the packet's field b.
			ReflectionUtils.setValue(packet, true, "b", new ChatComponentText(footer));
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		sendPacket(player, packet);
	}

	@Override
	public void sendActionbar(Player player, String message) {
		// Chat position 2 is the action bar.
		sendPacket(player, new PacketPlayOutChat(new ChatComponentText(ChatColor.translateAlternateColorCodes('&', message)), (byte) 2));
	}

	@Override
	public void sendPacket(Player player, Object packet) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket((Packet) packet);
	}

	@Override
	public void undisguise(Player player, String realName) {
		// GameProfile has no name setter, so the name is written on the player's own profile, which
		// keeps its UUID.
		try {
			ReflectionUtils.setValue(((CraftPlayer) player).getProfile(), true, "name", realName);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateSkin(Player player, String texture, String signature) {
		GameProfile profile = ((CraftPlayer) player).getProfile();
		profile.getProperties().removeAll("textures");
		profile.getProperties().put("textures", new Property("textures", texture, signature));
	}

	@Override
	public int getPing(Player player) {
		return ((CraftPlayer) player).getHandle().ping;
	}

	@Override
	public String getSkullTexture(Player player) {
		// With no textures property the result is an empty string.
		PlayerSkin skin = getTextureProperty(player);
		return skin == null ? "" : skin.getTexture();
	}

	@Override
	public PlayerSkin getTextureProperty(Player player) {
		for (Property property : ((CraftPlayer) player).getProfile().getProperties().get("textures"))
			return new PlayerSkin(property.getValue(), property.getSignature());
		// Unlike getSkullTexture, a missing textures property gives null.
		return null;
	}

	@Override
	public void addChannelDuplexHandler(Player player, String handler, String name, Object duplexHandler) {
		// Inserts directly before the handler named handler. Any failure, such as a missing base
		// handler or a name already taken, is printed and swallowed.
		try {
			((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handler, name, (ChannelDuplexHandler) duplexHandler);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void sendBlockChange(Player player, Location location, XMaterial material, int data) {
		// A null material resends the real block at location, undoing an earlier fake change. Data -1
		// takes the material's own data value.
		if (material != null) {
			if (material.parseMaterial() != null)
				player.sendBlockChange(location, material.parseMaterial(), (byte) (data == -1 ? material.getData() : data));
		} else {
			Block block = location.getBlock();
			player.sendBlockChange(location, block.getType(), block.getData());
		}
	}

	@Override
	public double getAbsorptionHearts(Player player) {
		return ((CraftPlayer) player).getHandle().getAbsorptionHearts();
	}

	@Override
	public void hideEntity(Player player, Entity entity, JavaPlugin plugin) {
		// Only this player is told to destroy the entity; it stays in the world for everyone else.
		sendPacket(player, new PacketPlayOutEntityDestroy(entity.getEntityId()));
	}

}
