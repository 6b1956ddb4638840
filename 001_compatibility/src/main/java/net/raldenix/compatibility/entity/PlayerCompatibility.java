package net.raldenix.compatibility.entity;

import com.cryptomorin.xseries.XMaterial;

import net.raldenix.compatibility.npc.PlayerSkin;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Player compatibility layer to make the players work
 * with every server version.
 */
public interface PlayerCompatibility {

    /**
     * Sends a title and a subtitle to the player
     *
     * @param player   The player to send the title to
     * @param title    The title
     * @param subtitle The subtitle
     */
    void sendTitle(Player player, String title, String subtitle);

    /**
     * Sends a title and a subtitle to the player including the animation timings
     *
     * @param player   The player to send the title to
     * @param fadeIn   The fade-in time of the title and subtitle
     * @param stay     The time how long the title and subtitle will stay on the screen
     * @param fadeOut  The fadeout time of the title and subtitle
     * @param title    The title
     * @param subtitle The subtitle
     */
    void sendTitle(Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle);

    /**
     * Set the tablist header and footer of the player
     *
     * @param player The player to set the tablist from
     * @param header The header of the tablist
     * @param footer The footer of the tablist
     */
    void sendTablist(Player player, String header, String footer);

    /**
     * Sends a message to the actionbar of the player, if possible.
     *
     * @param player  The player to send the actionbar message to
     * @param message The message to send
     */
    void sendActionbar(Player player, String message);

    /**
     * The packet is typed as Object so this interface needs no server-specific packet class. The
     * caller must pass a packet type that the running server accepts, because no type is checked
     * here.
     */
    void sendPacket(Player player, Object packet);

    /**
     * Undisguises the player.
     *
     * @param player       The player to undisguise
     * @param disguiseName The name that the player will have after undisguising
     */
    void undisguise(Player player, String disguiseName);

    /**
     * Changes the player skin to the specified texture and signature.
     *
     * @param player    The player to change the skin for
     * @param texture   The texture of the skin
     * @param signature The signature of the skin
     */
    void updateSkin(Player player, String texture, String signature);

    /**
     * @param player The player to get the ping from
     * @return The ping of the player
     */
    int getPing(Player player);

    /**
     * @param player The player to get the skull texture from
     * @return The base64 value of the skull texture the player has set
     */
    String getSkullTexture(Player player);

    /**
     * Returns the texture and signature value of the player
     *
     * @param player The player to get the texture and signature values from
     * @return The skin texture and signature of the player
     */
    PlayerSkin getTextureProperty(Player player);

    /**
     * Adds a duplex {@link io.netty.channel.ChannelHandler} to the player channel pipeline
     *
     * @param player      The player to add the handler to
     * @param type        The type of the channel handler (e.g. package/packet)
     * @param handlerName The name for the handler
     * @param handler     The channel handler
     */
    void addChannelDuplexHandler(Player player, String type, String handlerName, Object handler);

    /**
     * Sends a fake block change and sets it at the specified location for the player
     *
     * @param player   The player to send the block change to
     * @param location The location of the block change
     * @param material The material the block appears as
     * @param data     The byte data value of the material. (Set -1 to ignore this parameter.)
     */
    void sendBlockChange(Player player, Location location, XMaterial material, int data);

    /**
     * @see #sendBlockChange(Player, Location, XMaterial, int)
     */
    default void sendBlockChange(Player player, Location location, XMaterial material) {
        // Passing -1 marks the data value as unused, so only the material decides how the fake
        // block looks.
        this.sendBlockChange(player, location, material, -1);
    }

    /**
     * Resets a fake block change.
     *
     * @see #sendBlockChange(Player, Location, XMaterial, int)
     * @deprecated Use {@link #resetBlock(Player, Location)} instead.
     */
    @Deprecated
    default void sendBlockChange(Player player, Location location) {
        // A null material together with data -1 is the reset signal, the same one resetBlock
        // sends. Keep both in step if that encoding changes.
        this.sendBlockChange(player, location, null, -1);
    }

    /**
     * Resets a fake block change.
     * @see #sendBlockChange(Player, Location)
     */
    default void resetBlock(Player player, Location location) {
        // This uses the same null/-1 encoding as the deprecated overload. The four-argument method
        // must treat a null material as restoring the real block for this player.
        this.sendBlockChange(player, location, null, -1);
    }

    double getAbsorptionHearts(Player player);

    void hideEntity(Player player, Entity entity, JavaPlugin plugin);
}
