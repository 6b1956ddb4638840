/*
 * Reloads a loaded world from its folder on a CraftBukkit v1_18_R2 server, dropping unsaved
 * changes, and spawns falling blocks. reloadNoSave fires an unload event and closes the world's
 * resources. It then holds a temporary empty nether world "tmp" while the world is removed from
 * the server's collections, loaded again from disk, and "tmp" is unloaded and deleted. Errors are
 * logged or printed, not thrown.
 */
package net.raldenix.compatibility.v1_18_2.world;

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
import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.world.WorldUnloadEvent;
import org.bukkit.generator.ChunkGenerator;

public class WorldCompatibility1_18_2 implements WorldCompatibility {
    @SuppressWarnings("unchecked")
    @Override
    public void reloadNoSave(World world) {
        WorldServer handle = ((CraftWorld) world).getHandle();
        // The event's cancelled state is never read, so listeners see the unload but the reload
        // goes ahead.
        WorldUnloadEvent e = new WorldUnloadEvent(handle.getWorld());
        Bukkit.getPluginManager().callEvent(e);
        boolean save = false;

        try {
            if (save) {
                handle.a((IProgressUpdate) null, true, false);
            }
            // Closing with save false keeps pending changes off disk, so the world created later
            // reflects only the saved files.
            handle.k().close(save);
            handle.O.close(save);
            handle.convertable.close();
        } catch (Exception exception) {
            // After a failure here the method still carries on to the reload step.
            Bukkit.getLogger().log(Level.SEVERE, null, exception);
        }

        try {
            // A temporary world stays loaded while the original one is dropped and loaded again from disk
            Bukkit.createWorld(new WorldCreator("tmp").environment(World.Environment.NETHER).generator(new ChunkGenerator() {
            }).keepSpawnLoaded(TriState.FALSE));
            // CraftServer keeps its loaded worlds in a private map keyed by lower-case name; the
            // entry is removed so createWorld below loads the world again.
            Field worlds = CraftServer.class.getDeclaredField("worlds");
            worlds.setAccessible(true);
            ((Map<String, World>) worlds.get(Bukkit.getServer())).remove(world.getName().toLowerCase(Locale.ENGLISH));
            MinecraftServer.getServer().R.remove(handle.aa());

            // Only the name and environment are passed on to the new creator.
            Bukkit.createWorld(new WorldCreator(world.getName()).environment(world.getEnvironment()));
            Bukkit.unloadWorld("tmp", false);
            // The folder path is relative to the server's working directory.
            FileUtils.deleteDirectory(new File("tmp"));
        } catch (NoSuchFieldException | IllegalAccessException | IllegalStateException | IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public FallingBlock spawnFallingBlock(World world, Location location, XMaterial material) {
        // Uses the material's default block data, so no block state is carried over.
        return world.spawnFallingBlock(location, material.parseMaterial().createBlockData());
    }

    @Override
    public FallingBlock spawnFallingBlock(World world, Location location, Block block) {
        // Copies the block's full block data, so the falling block keeps its state.
        return world.spawnFallingBlock(location, block.getBlockData());
    }
}
