/*
 * Implements the ItemCompatibility operations for this server version. Skull texture and
 * unbreakable changes are made through Paper's editMeta. changeStackSize writes a value into the
 * private field d of the server-side Item for a material. lookup derives a readable label for a
 * stack from its meta or its material name.
 */
package net.raldenix.compatibility.v1_19_2.items;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.raldenix.compatibility.item.ItemCompatibility;
import net.minecraft.world.item.Item;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemCompatibility1_19_2 implements ItemCompatibility {

    @Override
    public void setTexture(ItemStack stack, UUID uuid, String texture, boolean keepOriginalProfile) {
        stack.editMeta(SkullMeta.class, meta -> {

            final PlayerProfile profile;

            if (meta.hasOwner() && keepOriginalProfile) {
                profile = meta.getPlayerProfile();
            } else {
                profile = Bukkit.createProfile(uuid);
            }
            if (profile != null) {
                profile.setProperty(new ProfileProperty("textures", texture));
            }
            meta.setPlayerProfile(profile);
        });
    }

    @Override
    public void setUnbreakable(ItemStack stack, boolean unbreakable) {
        stack.editMeta(meta -> meta.setUnbreakable(unbreakable));
    }

    @Override
    public void changeStackSize(Material material, int size) {
        try {
            final Item item = CraftMagicNumbers.getItem(material);

            if (item == null) {
                throw new NullPointerException("No item found for " + material.name());
            }

            // The stack size field is private, so it is set via reflection
            final Field field = Item.class.getDeclaredField("d");
            field.setAccessible(true);
            field.setInt(item, size);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String lookup(ItemStack stack) {
        // Display names are used only for potions, and titles only for books without a display
        // name. Everything else, and a book without a title, gets the material name in title case,
        // e.g. DIAMOND_SWORD gives "Diamond Sword".
        if (stack.hasItemMeta()) {
            final ItemMeta meta = stack.getItemMeta();

            if (meta.hasDisplayName()) {
                if (stack.getType() == Material.POTION) {
                    return meta.getDisplayName();
                }
            } else if (meta instanceof BookMeta && ((BookMeta) meta).hasTitle()) {
                return ((BookMeta) meta).getTitle();
            }
        }
        // Locale.ROOT keeps the lowercasing independent of the server's default locale.
        final String[] split = stack.getType().name().toLowerCase(Locale.ROOT).split("_");

        return StringUtils.join(Arrays.stream(split).map(StringUtils::capitalize).collect(Collectors.toList()), " ");
    }
}
