// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

public class PlayerConnection {
    public final NetworkManager networkManager = new NetworkManager();

    /** Writes the packet into the player's channel. */
    public void sendPacket(Packet packet) { networkManager.channel.writeAndFlush(packet); }
}
