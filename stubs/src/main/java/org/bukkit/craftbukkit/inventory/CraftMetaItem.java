// Stand-in for CraftBukkit, shared by both versions: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.mojang.authlib.GameProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;

/**
 * The meta of every item; the nested kinds declare the meta interfaces of their items. Names and lore
 * are kept as legacy text, so a meta serializes with its stack.
 */
public class CraftMetaItem implements ItemMeta, Serializable, Cloneable {
    private String displayName;
    private ArrayList<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Integer customModelData;
    private ArrayList<PotionEffect> effects = new ArrayList<>();
    private String title;
    private Color color;

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { this.displayName = name; }

    public void displayName(Component name) { this.displayName = name == null ? null : text(name); }

    public List<Component> lore() {
        return lore == null ? null : lore.stream().map(Component::text).collect(Collectors.toList());
    }

    public void lore(List<? extends Component> lines) {
        this.lore = lines == null ? null : lines.stream().map(CraftMetaItem::text).collect(Collectors.toCollection(ArrayList::new));
    }

    private static String text(Component component) {
        StringBuilder text = new StringBuilder(component instanceof TextComponent ? ((TextComponent) component).content() : "");
        component.children().forEach(child -> text.append(text(child)));
        return text.toString();
    }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }

    /**
     * The live set is returned, so changes to it change this meta, whereas CraftBukkit hands back
     * a new set.
     */
    public Set<ItemFlag> getItemFlags() { return flags; }

    public boolean isUnbreakable() { return unbreakable; }

    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    public Spigot spigot() {
        return new Spigot() {
            public void setUnbreakable(boolean value) { unbreakable = value; }

            public boolean isUnbreakable() { return unbreakable; }
        };
    }

    /**
     * The level restriction flag is ignored and true comes back even when the level is unchanged,
     * unlike CraftBukkit, which turns down a level outside the enchantment's range unless told to
     * ignore it and returns false when nothing changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public Integer getCustomModelData() { return customModelData; }

    public void setCustomModelData(Integer data) { this.customModelData = data; }

    public List<PotionEffect> getCustomEffects() { return new ArrayList<>(effects); }

    /**
     * The overwrite flag is ignored and an effect whose type is already present is appended again,
     * whereas CraftBukkit's potion meta replaces it only when overwrite is true and otherwise
     * returns false.
     */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) { return effects.add(effect); }

    public boolean hasTitle() { return title != null && !title.isEmpty(); }

    public String getTitle() { return title; }

    /**
     * Any title is accepted, whereas CraftBukkit returns false for a title over its length limit.
     */
    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public Color getColor() { return color; }

    public void setColor(Color color) { this.color = color; }

    @Override
    @SuppressWarnings("unchecked")
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.effects = new ArrayList<>(effects);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A skull's meta; its owner is a GameProfile on 1.8 and a PlayerProfile on 1.19. */
    public static class Skull extends CraftMetaItem implements SkullMeta {
        private Object profile;

        public boolean hasOwner() { return profile != null; }

        public PlayerProfile getPlayerProfile() { return (PlayerProfile) profile; }

        public void setPlayerProfile(PlayerProfile playerProfile) { this.profile = playerProfile; }

        /** The copy holds a copy of the profile, as a cloned item does. */
        @Override
        public Skull clone() {
            Skull copy = (Skull) super.clone();
            if (profile instanceof PlayerProfile) {
                copy.profile = ((PlayerProfile) profile).clone();
            } else if (profile instanceof GameProfile) {
                GameProfile game = new GameProfile(((GameProfile) profile).getId(), ((GameProfile) profile).getName());
                game.getProperties().putAll(((GameProfile) profile).getProperties());
                copy.profile = game;
            }
            return copy;
        }
    }

    public static class Potion extends CraftMetaItem implements PotionMeta {
    }

    public static class Book extends CraftMetaItem implements BookMeta {
    }

    public static class LeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    }
}
