/*
 * Adjusts Bukkit item stacks and server item definitions for the 1.8 server internals. Skull
 * textures and item max stack sizes are written through reflection into private fields,
 * unbreakability goes through the Spigot meta API, and display names are delegated to ItemNames.
 */
package net.raldenix.compatibility.v1_8.item;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import net.raldenix.compatibility.item.ItemCompatibility;
import net.raldenix.compatibility.v1_8.misc.ItemNames;
import net.minecraft.server.v1_8_R3.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemCompatibility1_8 implements ItemCompatibility {

    @Override
    public void setTexture(ItemStack itemStack, UUID uuid, String texture, boolean isCrack) {
        // The cast throws ClassCastException when the stack's meta is not skull meta; only the
        // reflection failures below are caught.
        SkullMeta headMeta = (SkullMeta) itemStack.getItemMeta();

        try {
            Field profileField = headMeta.getClass().getDeclaredField("profile");
            profileField.setAccessible(true);

            // With isCrack set, any profile already on the skull is ignored and a fresh one is
            // built from the given UUID with no name.
            GameProfile originalProfile = null;
            if (!isCrack) {
                originalProfile = (GameProfile) profileField.get(headMeta);
            }
            if (originalProfile == null) {
                originalProfile = new GameProfile(uuid, null);
            }
            // Old texture properties are cleared first, so the profile ends up with exactly one
            // unsigned texture value.
            originalProfile.getProperties().removeAll("textures");
            originalProfile.getProperties().put("textures", new Property("textures", texture));
            profileField.set(headMeta, originalProfile);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // getItemMeta hands out a copy, so the edited meta must be written back; this runs even
        // when reflection failed.
        itemStack.setItemMeta(headMeta);
    }

    @Override
    public void setUnbreakable(ItemStack stack, boolean unbreakable) {
        ItemMeta meta = stack.getItemMeta();

        meta.spigot().setUnbreakable(unbreakable);

        stack.setItemMeta(meta);
    }

    @Override
    public void changeStackSize(Material item, int stackSize) {
        try {
            Item nmsItem = Item
                    .getById(item.getId());
            // Writing maxStackSize on the shared server Item changes the limit for every stack of
            // that material, not just one stack.
            Field field = Item.class.getDeclaredField("maxStackSize");
            field.setAccessible(true);
            field.setInt(nmsItem, stackSize);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String lookup(ItemStack stack) {
        return ItemNames.lookup(stack);
    }

}
