// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public class PlayerConnection {
    private final NetworkManager networkManager = new NetworkManager();

    /** Writes the packet into the player's channel. */
    public void a(Packet<?> packet) { networkManager.m.writeAndFlush(packet); }

    public NetworkManager a() { return networkManager; }
}
