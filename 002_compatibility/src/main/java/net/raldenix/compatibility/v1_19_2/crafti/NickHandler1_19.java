/*
 * Makes other players' clients drop and rebuild one player. At once, every other online player
 * gets an entity-destroy packet and a player-info packet with action e. Twenty ticks later, if the
 * player is still online, viewers who can see the player get fresh player-info (action a), spawn
 * and metadata packets. A player who was spectating when refresh was called is re-shown only to
 * viewers who are spectating at that later moment.
 */
package net.raldenix.compatibility.v1_19_2.crafti;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.crafti.NickHandler;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.protocol.game.PacketPlayOutPlayerInfo;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NickHandler1_19 implements NickHandler {
    public void refresh(JavaPlugin plugin, Player player) {
        // Remove the player from all other viewers
        EntityPlayer nmsFrom = ((CraftPlayer) player).getHandle();

        // One packet object of each kind is built and sent to every viewer.
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] {player.getEntityId()});
        PacketPlayOutPlayerInfo removeInfo = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.e, nmsFrom);

        for (Player viewer : Bukkit.getOnlinePlayers()) {
            // The refreshed player's own client is never sent these packets.
            if (viewer.equals(player)) continue;

            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(viewer, destroy);
            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(viewer, removeInfo);
        }

        // Read now, before the 20-tick delay (one second at the normal tick rate); a change during
        // the wait does not alter who is skipped.
        boolean spectating = CompatibilityApi.getInstance().getIsSpectating().test(player);

        // Re-add the player a second later; a spectating player is only shown to other spectators
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // A player that logged out in the meantime is not shown again.
            if (!player.isOnline()) return;

            // Built when the task runs, so they reflect the player at that moment, and shared by
            // all viewers.
            PacketPlayOutPlayerInfo addInfo = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.a, nmsFrom);
            PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn(nmsFrom);
            PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(player.getEntityId(), nmsFrom.ai(), true);

            for (Player viewer : Bukkit.getOnlinePlayers()) {
                if (viewer.equals(player)) continue;

                if (spectating) {
                    boolean spectatingOther = CompatibilityApi.getInstance().getIsSpectating().test(viewer);
                    if (!spectatingOther) continue;
                }

                // Viewers the player is hidden from, as Bukkit's canSee reports, get nothing.
                if (!viewer.canSee(player)) continue;

                CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(viewer, addInfo);
                CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(viewer, spawn);
                CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(viewer, metadata);
            }
        }, 20);
    }
}
