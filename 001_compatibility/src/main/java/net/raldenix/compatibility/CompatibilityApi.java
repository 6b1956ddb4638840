package net.raldenix.compatibility;

import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

import net.raldenix.compatibility.block.BlockCompatibility;
import net.raldenix.compatibility.crafti.NickHandler;
import net.raldenix.compatibility.entity.EntityCompatibility;
import net.raldenix.compatibility.entity.HologramCompatibility;
import net.raldenix.compatibility.entity.PlayerCompatibility;
import net.raldenix.compatibility.item.ItemCompatibility;
import net.raldenix.compatibility.world.WorldCompatibility;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lombok generates the accessors; where a setter with the same name is written by hand below,
 * Lombok skips its own, so the three handler setters are the ones shown.
 */
@Data
public abstract class CompatibilityApi {

    /**
     * The singleton instance of {@link CompatibilityApi}
     */
    @Getter
    @Setter
    private static CompatibilityApi instance;

    /**
     * Each feature area is supplied by a concrete subclass; callers reach the active
     * implementation through the static instance.
     */
    public abstract PlayerCompatibility getPlayerCompatibility();
    public abstract EntityCompatibility getEntityCompatibility();
    public abstract ItemCompatibility getItemCompatibility();
    public abstract HologramCompatibility getHologramCompatibility();
    public abstract NickHandler getNickHandler();
    public abstract BlockCompatibility getBlockCompatibility();
    public abstract WorldCompatibility getWorldCompatibility();

    /**
     * Handler that checks if a player is disguised
     * By default no player is treated as disguised; this has to be set if the disguise feature is used
     */
    @Getter
    private Predicate<Object> isDisguised = o -> false;

    /**
     * Handler that returns the name a player is disguised with
     * By default this returns an empty name; this has to be set if the disguise feature is used
     */
    @Getter
    private Function<Object, String> getDisguisedName = o -> "";

    /**
     * Handler that checks if a player is spectating someone
     * By default no player is treated as spectating; this has to be set if the spectate feature is used
     */
    @Getter
    private Predicate<Object> isSpectating = o -> false;

    /**
     * Use the alternative color code char (&) to add color to a string
     * @param text The text to add color to
     * @return Adds color to the string
     */
    public String color(String text) {
        // Only '&' followed by a valid color or format code is converted, so "&aHi" becomes green
        // "Hi", while "A & B" stays unchanged.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Disables the offhand slot for the specified plugin
     * @param plugin The plugin to disables the offhand for
     */
    public void disableOffhand(JavaPlugin plugin) {}

    /**
     * @return The recent TPS values
     */
    public abstract double[] getTPS();

    /**
     * Set the handler that returns the disguise status of the player.
     * @param isDisguised The handler that returns the disguise status
     */
    public void setIsDisguised(Predicate<Object> isDisguised) {
        // Replaces the default that treats nothing as disguised; the handler receives whatever
        // object the caller passes.
        this.isDisguised = isDisguised;
    }

    /**
     * Set the handler that returns the name the player is disguised with.
     * @param getDisguisedName The handler that returns the name the player is disguised with.
     */
    public void setGetDisguisedName(Function<Object, String> getDisguisedName) {
        // Replaces the default that returns an empty name for every object.
        this.getDisguisedName = getDisguisedName;
    }

    /**
     * Set the handler that returns the spectator status of the player.
     * @param isSpectating The handler that returns if the player is spectating someone.
     */
    public void setIsSpectating(Predicate<Object> isSpectating) {
        // Replaces the default that reports nothing as spectating.
        this.isSpectating = isSpectating;
    }
}
