package net.raldenix.compatibility.entity;

import net.raldenix.compatibility.util.EntityAttritbute;

import org.bukkit.Location;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;

/**
 * Entity compatibility layer to make the most used entity features work
 * with every server version.
 */
public interface EntityCompatibility {

    /**
     * Sets the tnt source for the specified entity.
     * @param entity The entity who created the tnt source
     * @param tnt The tnt entity to create to source to
     */
    void setTntSource(LivingEntity entity, TNTPrimed tnt);

    /**
     * Teleports an entity to the specified position.
     * @param entity The entity to teleport
     * @param location The location to teleport the entity to
     */
    void forceTeleport(Entity entity, Location location);

    /**
     * Enables or disables the ai of the specified entity. Entities that have a disabled
     * ai cannot search for players to target and go towards them.
     * @param entity The entity to enable/disable the ai for
     * @param enabled If the ai of the entity should be enable. If false, the ai will be disabled.
     */
    void setAi(Entity entity, boolean enabled);

    /**
     * Enables or disables the movement sound of the specified entity.
     * @param entity The entity to enable/disable the movement sound for
     * @param silent If the entity should make a moving sound or not.
     *               If true, the entity will not make a moving noise.
     */
    void setSilent(Entity entity, boolean silent);

    /**
     * Forces the creeper to ignite.
     * @param creeper The creeper to force ignition on
     */
    void igniteCreeper(Creeper creeper);

    /**
     * Sets the max fuse ticks of a creeper. The fuse of the creeper has to be reset after
     * changing this value to apply the changes.
     * See {@link #igniteCreeper(Creeper)}
     * @param creeper The creeper to set the max fuse ticks
     * @param ticks The max fuse ticks
     */
    void setCreeperMaxFuseTicks(Creeper creeper, int ticks);

    /**
     * Tells the creature to navigate to the desired location.
     * @param creature The entity to navigate
     * @param x The target x to navigate to
     * @param y The target y to navigate to
     * @param z The target z to navigate to
     * @param speed The speed how fast the entity will move to the destination
     */
    void navigate(Creature creature, double x, double y, double z, double speed);

    /**
     * Tells the entity to navigate to the desired location
     * @param ambient The entity to navigate
     * @param x The target x to navigate to
     * @param y The target y to navigate to
     * @param z The target z to navigate to
     * @param speed The speed how fast the entity will move to the destination
     */
    void navigate(Ambient ambient, double x, double y, double z, double speed);

    /**
     * Tells the entity to navigate to the desired location
     * @param entity The entity to navigate
     * @param location The location to navigate to
     * @param speed The speed at which the entity moves
     */
    default void navigate(final Creature entity, final Location location, final double speed) {
        // Unpacks the location into plain coordinates and delegates to the Creature overload. Yaw,
        // pitch and world are not passed on, so only x, y and z decide the target. For example, a
        // location at (10.5, 64, -3) with speed 1.2 sends the creature towards exactly those
        // coordinates at that speed. Ambient entities have no overload that takes a Location, so
        // they must be called with explicit coordinates. Changing the coordinate overload
        // therefore also changes this one.
        this.navigate(entity, location.getX(), location.getY(), location.getZ(), speed);
    }

    /**
     * Sets the attribute value of a living entity
     * @param entity The entity to set the attribute value for
     * @param attribute The attribute to set the value for
     * @param value The new attribute value
     */
    void setAttribute(LivingEntity entity, EntityAttritbute attribute, double value);

    /**
     * Gets the attribute value of a living entity
     * @param entity The entity to get the attribute value from
     * @param attribute The attribute to get the value from
     * @return The attribute value of the specified entity
     */
    double getAttribute(LivingEntity entity, EntityAttritbute attribute);

    /**
     * Fakes a damage animation on the specified entity.
     * @param target The entity to fake the damage for.
     * @param showAnimation If the damage sound and animation should be played.
     * @param sendPacketTo If set, the damage will be sent as a packet
     *                     to this player and not to all players around. May be null.
     */
    void fakeDamage(LivingEntity target, boolean showAnimation, Player sendPacketTo);

    /**
     * Fakes a damage animation on the specified entity.
     * @param target The entity to fake the damage for.
     * @param animationSound If the damage sound and animation should be played.
     */
    default void fakeDamage(LivingEntity target, boolean animationSound) {
        // A null recipient selects the broadcast case of the three-argument contract, so the
        // damage goes to all players around the target instead of a single player. The flag is
        // forwarded as showAnimation, so false suppresses both the sound and the animation.
        // Implementations must accept null for the last argument, because this default always
        // passes it.
        this.fakeDamage(target, animationSound, null);
    }

    /**
     * Plays the iron golem attack effect
     * @param target The iron golem to play the effect for
     */
    void ironGolemAttackEffect(IronGolem target);
}
