// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.WorldServer;

public class MinecraftServer {
    private static MinecraftServer server;

    public final List<WorldServer> levels = new ArrayList<>();

    public MinecraftServer() { server = this; }

    public static MinecraftServer getServer() { return server; }

    public void removeLevel(WorldServer level) { levels.remove(level); }
}
