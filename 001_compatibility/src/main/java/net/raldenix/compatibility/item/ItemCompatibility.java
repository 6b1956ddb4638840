package net.raldenix.compatibility.item;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.raldenix.compatibility.util.Roman;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;

/**
 * Item compatibility layer to make the most used item features work
 * with every server version.
 */
public interface ItemCompatibility {

    /**
     * Sets a skull texture to its ItemMeta.
     *
     * @param item                The item to set the texture on. (Does not have to be an existing item stack)
     *                            Only this type of material will make the method add a texture: PLAYER_HEAD
     * @param uuid                UUID for the new gameprofile. This UUID will be used as the skull owner.
     * @param texture             The base64 encoded texture string
     * @param keepExistingProfile Keeps the old name and uuid of the original gameprofile
     */
    void setTexture(ItemStack item, UUID uuid, String texture, boolean keepExistingProfile);

    /**
     * Sets a skull texture to its ItemMeta. The skull owner of the skull will be a random uuid.
     *
     * @param item                The item to set the texture on. (Does not have to be an existing item stack)
     *                            Only this type of material will make the method add a texture: PLAYER_HEAD
     * @param texture             The base64 encoded texture string
     * @param keepExistingProfile Keeps the old name and uuid of the original gameprofile
     */
    default void setTexture(ItemStack item, String texture, boolean keepExistingProfile) {
        // Each call draws a new random UUID, so two skulls textured this way get different owner
        // ids even when the texture is the same.
        this.setTexture(item, UUID.randomUUID(), texture, keepExistingProfile);
    }

    /**
     * Sets a skull texture to its ItemMeta.
     *
     * @param item    The item to set the texture on. (Does not have to be an existing item stack)
     *                Only this type of material will make the method add a texture: PLAYER_HEAD
     * @param uuid    UUID for the new gameprofile. This UUID will be used as the skull owner.
     * @param texture The base64 encoded texture string
     */
    default void setTexture(ItemStack item, UUID uuid, String texture) {
        // Keeps the existing profile by default. Use the four-argument form with false to replace
        // it.
        this.setTexture(item, uuid, texture, true);
    }

    /**
     * Sets a skull texture to its ItemMeta. The skull owner of the skull will be a random uuid.
     *
     * @param item    The item to set the texture on. (Does not have to be an existing ItemStack)
     *                Only this type of material will make the method add a texture: PLAYER_HEAD
     * @param texture The base64 encoded texture string
     */
    default void setTexture(ItemStack item, String texture) {
        // Combines both defaults: a random owner UUID and keeping the existing profile.
        this.setTexture(item, UUID.randomUUID(), texture, true);
    }

    /**
     * Makes an item unbreakable or breakable
     *
     * @param item        The item to change.
     * @param unbreakable If true, the item will be unbreakable.
     */
    void setUnbreakable(ItemStack item, boolean unbreakable);

    /**
     * Changes the max stack size of a material
     *
     * @param material The material to change the max stack size of
     * @param maxStack The new max stack size
     */
    void changeStackSize(Material material, int maxStack);

    /**
     * Returns an display name of the given item based on the material type.
     *
     * @param stack The item stack to get the display name of
     * @return The display name of the given item
     */
    String lookup(ItemStack stack);

    /**
     * Returns an display name of the given item based on the material type. If the size of the item is greater than 1,
     * the size will be added after the display name in the format for example: "(4x)"
     *
     * @param stack The item stack to get the display name of
     * @return The display name of the given item
     */
    default String lookupWithAmount(ItemStack stack) {
        // Potions are named from the Potion data instead of lookup, and any custom display name is
        // ignored. For example, a splash potion stack of 3 gives "Splash Potion (3x)". Here the
        // amount suffix is uncolored, unlike the gray suffix in the branches below.
        if (XMaterial.matchXMaterial(stack) == XMaterial.POTION) //potion
            return (Potion.fromItemStack(stack).isSplash() ? "Splash Potion" : "Potion") + (stack.getAmount() > 1 ? " (" + stack.getAmount() + "x)" : "");

        // lookup runs even when a custom display name wins below, so it must work for named items
        // too.
        String displayName = lookup(stack);
        // A single item gets no amount suffix, and a custom display name takes priority over the
        // material name.
        if (stack.getAmount() == 1) return stack.getItemMeta().hasDisplayName() ?
                stack.getItemMeta().getDisplayName() : displayName;

        // For example, an amount of 4 gives the name, a space, and then "(4x)" in gray, with the
        // color applying only to the suffix. Any amount other than 1, including 0, reaches this
        // line and gets a suffix.
        return stack.getItemMeta().hasDisplayName() ?
                stack.getItemMeta().getDisplayName() + " " + ChatColor.GRAY + "(" + stack.getAmount() + "x)" :
                displayName + " " + ChatColor.GRAY + "(" + stack.getAmount() + "x)";
    }

    /**
     * Returns an display name of the given item based on the material type. If the size of the item is greater than 1,
     * the size will be added after the display name in the format for example: "Lapislazuli (4x)"
     *
     * @param stack The item stack to get the display name of
     * @return The display name of the given item
     */
    default String lookupWithAmountNoColor(ItemStack stack) {
        // Unlike lookupWithAmount, this ignores custom display names and potion types and uses
        // lookup for every item.
        String displayName = lookup(stack);
        if (stack.getAmount() == 1) return displayName;

        // For example, if lookup returns "Lapislazuli", an amount of 4 gives "Lapislazuli (4x)".
        // Amounts of 0 or less also get a suffix.
        return displayName + " " + "(" + stack.getAmount() + "x)";
    }

    /**
     * Returns a list of all potion effects of the item.
     *
     * @param stack          The item stack to get the potion effects from
     * @param addBulletPoint If true, each potion effect will have a bullet point at the left
     * @return All potion effect display names with or without a bullet point at the left
     */
    default List<String> getPotionEffects(ItemStack stack, boolean addBulletPoint) {
        // The result is an empty list, never null, for non-potions and for potions without custom
        // effects.
        List<String> lore = new ArrayList<>();
        // Only the three potion materials are read, so the PotionMeta cast below runs only on
        // potion items.
        if (XMaterial.POTION.isSimilar(stack) || XMaterial.SPLASH_POTION.isSimilar(stack) ||
                XMaterial.LINGERING_POTION.isSimilar(stack)) {
            PotionMeta itemMeta = (PotionMeta) stack.getItemMeta();
            // Only custom effects are listed; the potion's base type does not appear.
            List<PotionEffect> effects = itemMeta.getCustomEffects();
            // Lines contain '&' codes, so translate them (for example with CompatibilityApi.color)
            // before showing them. With a bullet, a line reads "  &8□ &7" followed by the effect
            // name.
            for (PotionEffect e : effects)
                lore.add((addBulletPoint ? "  &8□ &7" : "") + this.getPotionEffectName(e));
        }
        return lore;
    }

    /**
     * Returns a list of all potion effects of the item.
     * The item has a bullet point at the left.
     *
     * @param stack The item stack to get the potion effects from
     * @return All potion effect display names with or without a bullet point at the left
     * @see #getPotionEffects(ItemStack, boolean)
     */
    default List<String> getPotionEffects(ItemStack stack) {
        return this.getPotionEffects(stack, true);
    }

    /**
     * Returns a list of all enchantments of the item.
     *
     * @param stack          The item to stack from to get the enchantments from
     * @param addBulletPoint If true, each enchantment will have a bullet point at the left
     * @return All enchantments display names with or without a bullet point at the left
     */
    default List<String> getEnchantmens(ItemStack stack, boolean addBulletPoint) {
        // The result is an empty list when the item has no enchantments.
        List<String> lore = new ArrayList<>();
        // Each line is the display name, a space, and the level passed through Roman.numeralOf.
        // With a bullet, it starts with the same '&' prefix as the potion lines.
        if (!stack.getEnchantments().isEmpty())
            for (Map.Entry<Enchantment, Integer> entry : stack.getEnchantments().entrySet())
                lore.add((addBulletPoint ? "  &8□ &7" : "") + this.getEnchantmentName(entry.getKey()) + " " + Roman.numeralOf(entry.getValue()));
        return lore;
    }

    /**
     * Returns a list of all enchantments of the item.
     * Each enchantment has a bullet point at the left.
     *
     * @param stack The item to stack from to get the enchantments from
     * @return All enchantments display names with or without a bullet point at the left
     * @see #getEnchantmens(ItemStack, boolean)
     */
    default List<String> getEnchantmens(ItemStack stack) {
        // Bulleted by default, matching getPotionEffects.
        return this.getEnchantmens(stack, true);
    }

    /**
     * Returns an display name from the specified potion effect.
     *
     * @param potionEffect The potion effect to get the name from
     * @return The display name of the potion effect
     */
    default String getPotionEffectName(PotionEffect potionEffect) {
        // Matches on the legacy PotionEffectType names. Amplifiers are zero-based, hence the +1,
        // and durations are in ticks, divided by 20 with integer division. For example, SPEED with
        // amplifier 1 and 1810 ticks gives "Swiftness", the numeral for 2, and "90 sec.". A
        // duration of 39 ticks shows as "1 sec.".
        switch (potionEffect.getType().getName()) {
            case "FAST_DIGGING":
                return "Haste " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "SLOW_DIGGING":
                return "Mining Fatigue " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "INCREASE_DAMAGE":
                return "Strength " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "SPEED":
                return "Swiftness " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "HEAL":
                // Instant effects show a level but no duration.
                return "Instant Health " + Roman.numeralOf(potionEffect.getAmplifier() + 1);
            case "HARM":
                return "Instant Damage " + Roman.numeralOf(potionEffect.getAmplifier() + 1);
            case "JUMP":
                return "Jumpboost " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "CONFUSION":
                // Some effects show only a duration; their amplifier is dropped even when it is
                // above zero.
                return "Nausea " + potionEffect.getDuration() / 20 + " sec.";
            case "REGENERATION":
                return "Regeneration " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "DAMAGE_RESISTANCE":
                return "Resistance " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "FIRE_RESISTANCE":
                return "Fire Resistance " + potionEffect.getDuration() / 20 + " sec.";
            case "WATER_BREATHING":
                return "Water Breathing " + potionEffect.getDuration() / 20 + " sec.";
            case "INVISIBILITY":
                return "Invisibility " + potionEffect.getDuration() / 20 + " sec.";
            case "BLINDNESS":
                return "Blindness " + potionEffect.getDuration() / 20 + " sec.";
            case "NIGHT_VISION":
                return "Night Vision " + potionEffect.getDuration() / 20 + " sec.";
            case "HUNGER":
                return "Hunger " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "WEAKNESS":
                return "Weakness " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "POISON":
                return "Poison " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "WITHER":
                return "Wither " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "HEALTH_BOOST":
                return "Health Boost " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "ABSORPTION":
                return "Absorption " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "SATURATION":
                return "Saturation " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            case "SLOW":
                return "Slowness " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
            // Any type not listed above is labelled with its own name in title case, e.g.
            // SLOW_FALLING gives "Slow Falling", with its level and duration.
            default:
                return Arrays.stream(potionEffect.getType().getName().split("_")).map(word -> word.charAt(0) + word.substring(1).toLowerCase())
                        .collect(Collectors.joining(" ")) + " " + Roman.numeralOf(potionEffect.getAmplifier() + 1) + " " + potionEffect.getDuration() / 20 + " sec.";
        }
    }

    /**
     * Returns an display name from the specified enchantment.
     *
     * @param enchantment The enchantment to get the name from
     * @return The display name of the enchantment
     */
    default String getEnchantmentName(Enchantment enchantment) {
        // Matches on the legacy Enchantment names. Any name not listed returns "-", so callers
        // always get a non-null label.
        switch (enchantment.getName()) {
            case "ARROW_DAMAGE":
                return "Power";
            case "ARROW_FIRE":
                return "Flame";
            case "ARROW_INFINITE":
                return "Infinity";
            case "ARROW_KNOCKBACK":
                return "Punch";
            case "PROTECTION_ENVIRONMENTAL":
                return "Protection";
            case "PROTECTION_FIRE":
                return "Fire Protection";
            case "PROTECTION_FALL":
                return "Feather Falling";
            case "PROTECTION_EXPLOSIONS":
                return "Blast Protection";
            case "PROTECTION_PROJECTILE":
                return "Projectile Protection";
            case "OXYGEN":
                return "Respiration";
            case "WATER_WORKER":
                return "Aqua Affinity";
            case "THORNS":
                return "Thorns";
            case "DEPTH_STRIDER":
                return "Depth Strider";
            case "FROST_WALKER":
                return "Frost Walker";
            case "BINDING_CURSE":
                return "Curse of Binding";
            case "DAMAGE_ALL":
                return "Sharpness";
            case "DAMAGE_UNDEAD":
                return "Smite";
            case "DAMAGE_ARTHROPODS":
                return "Bane of Arthropods";
            case "KNOCKBACK":
                return "Knockback";
            case "FIRE_ASPECT":
                return "Fire Aspect";
            case "LOOT_BONUS_MOBS":
                return "Looting";
            case "DIG_SPEED":
                return "Efficiency";
            case "SILK_TOUCH":
                return "Silk Touch";
            case "DURABILITY":
                return "Unbreaking";
            case "LOOT_BONUS_BLOCKS":
                return "Fortune";
            case "LUCK":
                return "Luck";
            case "LURE":
                return "Lure";
            case "LOYALTY":
                return "Loyalty";
            case "IMPALING":
                return "Impaling";
            case "RIPTIDE":
                return "Riptide";
            case "CHANNELING":
                return "Channeling";
            case "MULTISHOT":
                return "Multishot";
            case "QUICK_CHARGE":
                return "Quick Charge";
            case "PIERCING":
                return "Piercing";
            case "MENDING":
                return "Mending";
            case "VANISHING_CURSE":
                return "Curse of Vanishing";
            case "SOUL_SPEED":
                return "Soul Speed";
            case "SWIFT_SNEAK":
                return "Swift Sneak";
            default:
                return "-";
        }
    }
}
