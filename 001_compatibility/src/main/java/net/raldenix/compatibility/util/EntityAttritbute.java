package net.raldenix.compatibility.util;

/**
 * Entity attributes, named as Bukkit's Attribute constants so that they map by name.
 */
public enum EntityAttritbute {
    GENERIC_MAX_HEALTH,
    GENERIC_FOLLOW_RANGE,
    GENERIC_KNOCKBACK_RESISTANCE,
    GENERIC_MOVEMENT_SPEED,
    GENERIC_ATTACK_DAMAGE,
    GENERIC_ARMOR
}
