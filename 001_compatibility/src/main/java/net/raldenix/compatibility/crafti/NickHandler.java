/*
 * Declares a single refresh operation taking a plugin and a player.
 */
package net.raldenix.compatibility.crafti;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public interface NickHandler {

    void refresh(JavaPlugin plugin, Player player);

}
