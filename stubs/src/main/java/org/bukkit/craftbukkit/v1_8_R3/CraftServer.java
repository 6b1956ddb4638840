// Stand-in for CraftBukkit 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.craftbukkit.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/** A Spigot 1.8.8 server: creating one makes it Bukkit's server. */
public class CraftServer extends Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();

    @Override
    public String getVersion() { return "git-Spigot-stand-in (MC: 1.8.8)"; }

    @Override
    protected Map<String, World> worlds() { return worlds; }

    @Override
    protected World newWorld(WorldCreator creator) { return new CraftWorld(creator); }

    @Override
    protected Player newPlayer(String name, UUID id, Location location) {
        EntityPlayer handle = new EntityPlayer(((CraftWorld) location.getWorld()).getHandle(), new GameProfile(id, name));
        CraftPlayer player = (CraftPlayer) handle.getBukkitEntity();
        player.setLocation(location.clone());
        location.getWorld().entities.add(player);
        return player;
    }
}
