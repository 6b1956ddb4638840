package net.raldenix.compatibility.block;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Block compatibility layer to make the most used block features work
 * with every server version.
 */
public interface BlockCompatibility {


    /**
     * Changes the entity chest animation (and open/close sound) of the specified block.
     * The type of entity chest will correspond the block material:
     * <p>
     * NORMAL -> e.g. chest
     * ENDER -> e.g. ender chest
     * TRAPPED -> e.g. trapped chest
     *
     * @param block The block to set the chest animation/sound on
     * @param open If true, the animation will be as if the chest is open. Otherwise closed.
     */
    void openChest(Block block, boolean open);

    /**
     * @see #openChest(Block, boolean)
     * @param location The location of the block to set the chest animation/sound on
     * @param open If true, the animation will be as if the chest is open. Otherwise closed.
     */
    default void openChest(Location location, boolean open) {
        // Resolves the block at this location and delegates, so the chest type still follows that
        // block's material and both overloads behave the same. The location must carry a world,
        // because the block is looked up in it on every call.
        openChest(location.getBlock(), open);
    }

    /**
     * Sets the skull texture of the specified block.
     * This only applies if the block material is either PLAYER_HEAD or PLAYER_WALL_HEAD.
     * @param block The block to set the skull texture on
     * @param texture The base64 value of the texture
     */
    void setSkull(Block block, String texture);

    /**
     * Returns the texture value from a skull placed at the specified block
     * This only applies if the block material is either PLAYER_HEAD or PLAYER_WALL_HEAD.
     * @param block The skull block to get the texture from
     * @return The base64 value of the skull texture
     */
    String getSkull(Block block);
}
