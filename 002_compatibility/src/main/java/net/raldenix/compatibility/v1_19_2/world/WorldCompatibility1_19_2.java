/*
 * Reloads a world from disk without saving it, and spawns falling blocks, by reaching into
 * CraftBukkit internals for this server build. The reload fires an unload event and closes the
 * world's chunk source and storage. It then creates a throwaway nether world named "tmp", removes
 * the original world from CraftServer's world map and from the server's level list, and recreates
 * it by name. Finally it unloads "tmp" and deletes its folder. Both falling-block methods pass
 * block data to the world's spawn call.
 */
package net.raldenix.compatibility.v1_19_2.world;

import com.cryptomorin.xseries.XMaterial;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import net.raldenix.compatibility.world.WorldCompatibility;
import net.kyori.adventure.util.TriState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.util.IProgressUpdate;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.generator.ChunkGenerator;

public class WorldCompatibility1_19_2 implements WorldCompatibility {
    @Override
    public void reloadNoSave(World world) {
        WorldServer handle = ((CraftWorld) world).getHandle();

        // Notify listeners that the world is being unloaded
        WorldUnloadEvent e = new WorldUnloadEvent(handle.getWorld());
        Bukkit.getPluginManager().callEvent(e);
        // With this flag false, the save branch is skipped and the chunk source is closed with
        // false.
        boolean save = false;

        // Close the chunk source and storage without saving
        try {
            if (save) {
                handle.a((IProgressUpdate) null, true, false);
            }

            handle.k().close(save);
            handle.convertable.close();

            } catch (Exception exception) {
                // A failure while closing is only logged, so the swap below still runs.
                Bukkit.getLogger().log(Level.SEVERE, null, exception);
            }

        // Create a temporary world while the original one is swapped out
        try {
            // The temporary world is created before the original is removed from the server.
            Bukkit.createWorld(
                new WorldCreator("tmp")
                    .environment(World.Environment.NETHER)
                    .generator(new ChunkGenerator() {})
                    .keepSpawnLoaded(TriState.FALSE)
            );

            // Access CraftServer#worlds
            Field worlds = CraftServer.class.getDeclaredField("worlds");
            // Reflection reads the field through getDeclaredField, and setAccessible allows access
            // whatever its modifier is.
            worlds.setAccessible(true);

            // Remove the original world from the server
            ((Map<String, World>) worlds.get(Bukkit.getServer())).remove(world.getName().toLowerCase(Locale.ENGLISH));
            // With the map entry and the level both gone, the createWorld call below no longer
            // finds the old world under this name.
            MinecraftServer.getServer().removeLevel(handle);

            // Create a world with the new handle
            Bukkit.createWorld(new WorldCreator(world.getName())
                .environment(world.getEnvironment()));

            // Remove the temporary world
            Bukkit.unloadWorld("tmp", false);

            // Delete the temporary world folder
            FileUtils.deleteDirectory(new File("tmp"));

        } catch (NoSuchFieldException | IllegalAccessException | IllegalStateException | IOException ex) {
            // Any of these failures is printed, and later steps of the swap do not run.
            ex.printStackTrace();
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public FallingBlock spawnFallingBlock(World world, Location location, XMaterial material) {
        // The material's default block data is used, so block states such as orientation are not
        // carried over.
        return world.spawnFallingBlock(location, material.parseMaterial().createBlockData());
    }

    @Override
    public FallingBlock spawnFallingBlock(World world, Location location, Block block) {
        // Uses the block's current data, so the falling block keeps its states.
        return world.spawnFallingBlock(location, block.getBlockData());
    }
}
