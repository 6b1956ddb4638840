/*
 * Wraps one ItemStack and edits it through chained calls that each return this same builder, so
 * settings pile up on that one stack. Most meta edits go through itemMetaAction. It fetches the
 * stack's meta, or a new one from the item factory when the stack has none, runs a consumer on it,
 * and writes it back with setItemMeta. The legacy text variants turn '&' color codes into
 * section-sign codes and wrap them in plain text components before passing them to the Component
 * setters. The result is read with toItemStack or serialized to Base64 with toBase64.
 */
package net.raldenix.compatibility.v1_19_2.items;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"deprecation", "unused"})
public class ItemBuilderNew {

	// The stack every method mutates. Depending on the constructor it is either a private copy or
	// the caller's own object, so edits may show up on the caller's stack.
	private final ItemStack stack;

	// With clone false the builder edits the caller's stack in place, and the caller sees every
	// later change.
	@SuppressWarnings({"UnnecessaryFinalOnLocalVariableOrParameter"})
	public ItemBuilderNew(final ItemStack stack,  final boolean clone) {
		if (clone) {
			this.stack = stack.clone();
		} else {
			this.stack = stack;
		}
	}

	// Defaults to cloning so the caller's stack is left untouched.
	public ItemBuilderNew(final ItemStack stack) {
		this(stack, true);
	}

	// No copy is needed because the newly created stack is reachable only through this builder.
	public ItemBuilderNew(final Material material, final int amount) {
		this(new ItemStack(material, amount), false);
	}

	public ItemBuilderNew(final Material material) {
		this(new ItemStack(material), false);
	}

	public ItemBuilderNew setAmount(final int amount) {
		this.stack.setAmount(amount);
		return this;
	}

	public ItemBuilderNew setName(final Component component) {
		return this.itemMetaAction(meta -> meta.displayName(component));
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setNameLegacy(@NotNull String text) {
		return this.setName(Component.text(ChatColor.translateAlternateColorCodes('&', text)));
	}

	// Replaces the whole lore. Use addLore to append to what is already there.
	public ItemBuilderNew setLore(final List<Component> lore) {
		return this.itemMetaAction(meta -> meta.lore(lore));
	}

	public ItemBuilderNew setLore(final Component... lore) {
		return this.setLore(Arrays.asList(lore));
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setLoreLegacy(@NotNull List<String> lore) {
		return this.setLore(lore.stream().map(str ->
				Component.text(ChatColor.translateAlternateColorCodes('&', str))).collect(Collectors.toList()));
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setLoreLegacy(@NotNull String... lore) {
		return this.setLore(Arrays.stream(lore).map(str ->
				Component.text(ChatColor.translateAlternateColorCodes('&', str))).collect(Collectors.toList()));
	}

	// Reads the current lore and starts from an empty list when there is none. A null argument
	// appends nothing, but the meta is still written back.
	public ItemBuilderNew addLore(final List<Component> lore) {
		return this.itemMetaAction(meta -> {
			List<Component> current = meta.lore();

			if (current == null) {
				current = new ArrayList<>();
			}
			if (lore != null) {
				current.addAll(lore);
			}
			meta.lore(current);
		});
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew addLore(@NotNull Component... lore) {
		return this.addLore(Arrays.asList(lore));
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew addLoreLegacy(@NotNull List<String> lore) {
		return this.addLore(lore.stream().map(str ->
				Component.text(ChatColor.translateAlternateColorCodes('&', str))).collect(Collectors.toList()));
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew addLoreLegacy(@NotNull String... lore) {
		return this.addLore(Arrays.stream(lore).map(str ->
				Component.text(ChatColor.translateAlternateColorCodes('&', str))).collect(Collectors.toList()));
	}

	// Adds every ItemFlag constant the running server defines, one at a time.
	public ItemBuilderNew hideAttributes() {
		return this.itemMetaAction(meta -> {
			for (final ItemFlag value : ItemFlag.values()) {
				meta.addItemFlags(value);
			}
		});
	}

	public ItemBuilderNew addAttributes(@NotNull final ItemFlag flag) {
		return this.itemMetaAction(meta -> meta.addItemFlags(flag));
	}

	public ItemBuilderNew setUnbreakable(final boolean unbreakable) {
		return this.itemMetaAction(meta -> meta.setUnbreakable(unbreakable));
	}

	// Uses the typed itemMetaAction, so on an item whose meta is not LeatherArmorMeta the cast
	// fails, a stack trace is printed and the stack stays unchanged.
	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setLeatherArmorColor(final Color color) {
		return this.itemMetaAction(meta -> meta.setColor(color), LeatherArmorMeta.class);
	}

	public ItemBuilderNew addEnchantment(@NotNull final Enchantment enchantment, final int level, final boolean ignoreLevelRestriction) {
		return this.itemMetaAction(meta -> meta.addEnchant(enchantment, level, ignoreLevelRestriction));
	}

	// Defaults ignoreLevelRestriction to true, so levels above the enchantment's usual maximum are
	// accepted.
	public ItemBuilderNew addEnchantment(@NotNull final Enchantment enchantment, final int level) {
		return this.addEnchantment(enchantment, level, true);
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew addEnchantmentUnsafe(@NotNull final Enchantment enchantment, final int level) {
		// Goes straight to the stack rather than through itemMetaAction.
		this.stack.addUnsafeEnchantment(enchantment, level);
		return this;
	}

	// Unbreaking level 1 gives the enchanted shimmer, and HIDE_ENCHANTS keeps it out of the
	// tooltip.
	public ItemBuilderNew addEnchantmentGlow() {
		return this.addEnchantmentUnsafe(Enchantment.DURABILITY, 1)
				.addAttributes(ItemFlag.HIDE_ENCHANTS);
	}

	// The existing profile is kept only when the skull already has an owner and
	// keepOriginalProfile is true. Otherwise a new profile is made with the given UUID. Either way
	// the "textures" property is set before the profile is written back. A non-skull item raises a
	// ClassCastException that itemMetaAction catches.
	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setTexture(@NotNull final UUID uuid, @NotNull final String texture, final boolean keepOriginalProfile) {
		return this.itemMetaAction(meta -> {
			PlayerProfile profile;

			if (meta.hasOwner() && keepOriginalProfile) {
				profile = meta.getPlayerProfile();
			} else {
				profile = Bukkit.createProfile(uuid);
			}
			if (profile != null) {
				profile.setProperty(new ProfileProperty("textures", texture));
			}
			meta.setPlayerProfile(profile);
		}, SkullMeta.class);
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setTexture(@NotNull final String texture, final boolean keepOriginalProfile) {
		// Each call gets a fresh random UUID, which matters only when a new profile is created.
		return this.setTexture(UUID.randomUUID(), texture, keepOriginalProfile);
	}

	public ItemBuilderNew setTexture(@NotNull final String texture) {
		return this.setTexture(UUID.randomUUID(), texture, true);
	}

	@SuppressWarnings("UnstableApiUsage")
	public ItemBuilderNew setModelData(final int data) {
		this.itemMetaAction(meta -> meta.setCustomModelData(data));
		return this;
	}

	// Serializes the live stack, not a copy. Any failure is rethrown as IllegalStateException.
	public String toBase64() {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try (BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream)) {
			dataOutput.writeObject(this.toItemStack());
		} catch (Exception e) {
			throw new IllegalStateException("Unable to save item stacks.", e);
		}

		// The bytes are read only after try-with-resources has closed the object stream, so all
		// buffered output has been flushed by then.
		return Base64.getEncoder().encodeToString(outputStream.toByteArray());
	}

	// With clone true, later builder calls no longer affect the returned stack. The no-argument
	// overload returns the live stack.
	public ItemStack toItemStack(final boolean clone) {
		if (clone) {
			return this.stack.clone();
		}
		return this.stack;
	}

	@NonNull
	public ItemStack toItemStack() {
		return this.stack;
	}

	// The cast happens before the consumer runs. On a type mismatch no change is applied, the
	// stack trace is printed, and the builder is still returned so the chain continues.
	public <T extends ItemMeta> ItemBuilderNew itemMetaAction(@NotNull final Consumer<T> consumer, final Class<T> clazz) {
		try {
			final T meta = clazz.cast(this.stack.hasItemMeta() ? this.stack.getItemMeta() :
					Bukkit.getItemFactory().getItemMeta(this.stack.getType()));

			consumer.accept(meta);
			this.stack.setItemMeta(meta);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return this;
	}

	// The meta is always written back, even if the consumer changed nothing.
	public ItemBuilderNew itemMetaAction(@NotNull final Consumer<ItemMeta> consumer) {
		final ItemMeta meta = this.stack.hasItemMeta() ?
				this.stack.getItemMeta() : Bukkit.getItemFactory().getItemMeta(this.stack.getType());
		consumer.accept(meta);

		this.stack.setItemMeta(meta);
		return this;
	}
}
