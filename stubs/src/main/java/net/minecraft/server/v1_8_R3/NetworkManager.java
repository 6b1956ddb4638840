// Stand-in for NMS 1.8.8 (v1_8_R3): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.server.v1_8_R3;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

/** A player's connection: its channel's pipeline holds the "packet_handler", and what leaves it can be read. */
public class NetworkManager {
    public final EmbeddedChannel channel = new EmbeddedChannel();

    public NetworkManager() { channel.pipeline().addLast("packet_handler", new ChannelDuplexHandler()); }
}
