/*
 * Makes every other online player's client forget a player and then learn about them again, so
 * that a changed name or profile shows up. It first sends each other player an entity-destroy
 * packet and a player-info REMOVE_PLAYER packet. After 20 ticks, a scheduled task builds
 * ADD_PLAYER and spawn packets and sends them to the players who may see this one. All sending
 * goes through the player helper on the CompatibilityApi instance, and the two phases must run in
 * that order.
 */
package net.raldenix.compatibility.v1_8.crafti;

import net.raldenix.compatibility.CompatibilityApi;
import net.raldenix.compatibility.crafti.NickHandler;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NickHandler1_8 implements NickHandler {
    public void refresh(JavaPlugin plugin, Player player) {
        EntityPlayer nmsFrom = ((CraftPlayer) player).getHandle();
        // Both packets are built once and sent to every receiver, so all receivers get the same
        // packet objects.
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(player.getEntityId());
        PacketPlayOutPlayerInfo removeInfo = new PacketPlayOutPlayerInfo(
                PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER,
                nmsFrom
        );
        for (Player u : Bukkit.getOnlinePlayers()) {
            if(u.equals(player)) continue;
            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(u, destroy);
            CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(u, removeInfo);
        }

        // The spectator state is read once, before the delay, so a change during the delay is not
        // taken into account.
        boolean spectating = CompatibilityApi.getInstance().getIsSpectating().test(player);

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // A player that logged out in the meantime is not shown again.
            if (!player.isOnline()) return;
            // These packets are built inside the task, so they carry the player's state after the
            // delay rather than before it.
            PacketPlayOutPlayerInfo addInfo = new PacketPlayOutPlayerInfo(
                    PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
                    nmsFrom
            );
            PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn(nmsFrom);
            for (Player u : Bukkit.getOnlinePlayers()) {
                if (u.equals(player)) continue;
                // A spectating player is shown again only to other spectators; everyone else keeps
                // seeing them as removed.
                if(spectating) {
                    boolean spectatingOther = CompatibilityApi.getInstance().getIsSpectating().test(u);
                    if(!spectatingOther) continue;
                }
                // Players who have this one hidden are skipped, so refreshing never reveals a
                // hidden player.
                if (!u.canSee(player)) continue;
                CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(u, addInfo);
                CompatibilityApi.getInstance().getPlayerCompatibility().sendPacket(u, spawn);
            }
        }, 20L);
    }
}
