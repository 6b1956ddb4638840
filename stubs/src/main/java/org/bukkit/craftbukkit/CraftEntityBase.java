// Stand-in for CraftBukkit, shared by both versions: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The state and Bukkit behaviour of every entity, shared by both versions' CraftEntity classes; each
 * of those declares the Bukkit interfaces of its kind. For a player it also keeps what the Paper API
 * showed it: title, action bar, tab list, block changes, sounds and hidden entities.
 */
public abstract class CraftEntityBase implements Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    public UUID uuid = UUID.randomUUID();
    private Location location;
    private boolean silent;
    private boolean ai = true;
    private boolean ignited;
    private int maxFuseTicks = 30;
    private Entity source;
    public String customName;
    public boolean customNameVisible;
    public boolean gravity = true;
    public boolean visible = true;
    public boolean arms;
    public Material material;
    public byte data;
    public BlockData blockData;
    public double absorption;
    public int ping;
    /** The player's profile: a GameProfile on 1.8, a PlayerProfile on 1.19. */
    public Object profile;
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    public Title title;
    public Component actionBar;
    public Component header;
    public Component footer;
    public final Map<Location, Object> blockChanges = new HashMap<>();
    public final List<Object> sounds = new ArrayList<>();
    private final Set<UUID> hidden = new HashSet<>();

    public void setLocation(Location location) { this.location = location; }

    public Location getLocation() { return location == null ? null : location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public int getEntityId() { return id; }

    public UUID getUniqueId() { return uuid; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public String getCustomName() { return customName; }

    public void setCustomName(String name) { this.customName = name; }

    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }

    public void setGravity(boolean gravity) { this.gravity = gravity; }

    /**
     * Records every effect, whereas Bukkit plays an effect only when it applies to this kind of
     * entity.
     */
    public void playEffect(EntityEffect effect) { getWorld().entityEffects.add(new int[] {id, effect.getData()}); }

    public boolean hasAI() { return ai; }

    public void setAI(boolean ai) { this.ai = ai; }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Hands out an instance with base value 0 for any attribute, where Bukkit gives null for
        // one the entity lacks.
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance());
    }

    /**
     * Picks between two fixed sounds by player or not, whereas the server gives each entity type
     * its own hurt sound.
     */
    public Sound getHurtSound() { return this instanceof Player ? Sound.ENTITY_PLAYER_HURT : Sound.ENTITY_GENERIC_HURT; }

    public double getAbsorptionAmount() { return absorption; }

    public void ignite() { ignited = true; }

    public boolean isIgnited() { return ignited; }

    public int getMaxFuseTicks() { return maxFuseTicks; }

    public void setMaxFuseTicks(int ticks) { this.maxFuseTicks = ticks; }

    public Entity getSource() { return source; }

    public void setSource(Entity source) { this.source = source; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setArms(boolean arms) { this.arms = arms; }

    public Material getMaterial() { return material; }

    public BlockData getBlockData() { return blockData; }

    public String getName() {
        return profile instanceof GameProfile ? ((GameProfile) profile).getName() : ((PlayerProfile) profile).getName();
    }

    public Player getPlayer() { return (Player) this; }

    public boolean isOnline() { return Bukkit.getPlayer(getUniqueId()) == this; }

    public boolean canSee(Entity entity) { return !hidden.contains(entity.getUniqueId()); }

    /**
     * The plugin is ignored: Bukkit records which plugins hid an entity, and keeps it hidden until
     * each of them shows it again.
     */
    public void hidePlayer(Plugin plugin, Player player) { hidden.add(player.getUniqueId()); }

    public void hideEntity(Plugin plugin, Entity entity) { hidden.add(entity.getUniqueId()); }

    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }

    public void playSound(Location location, String sound, float volume, float pitch) { sounds.add(sound); }

    public void sendBlockChange(Location location, Material material, byte data) {
        blockChanges.put(location, List.of(material, data));
    }

    public void sendBlockChange(Location location, BlockData data) { blockChanges.put(location, data); }

    public void showTitle(Title title) { this.title = title; }

    public void sendActionBar(Component message) { this.actionBar = message; }

    public void sendPlayerListHeaderAndFooter(Component header, Component footer) {
        this.header = header;
        this.footer = footer;
    }

    public int getPing() { return ping; }

    /** A copy: changes reach the player only through setPlayerProfile. */
    public PlayerProfile getPlayerProfile() { return ((PlayerProfile) profile).clone(); }

    public void setPlayerProfile(PlayerProfile profile) { this.profile = profile; }
}
