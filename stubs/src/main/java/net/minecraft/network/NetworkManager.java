// Stand-in for NMS 1.19.2 (v1_19_R1): the Minecraft server is a host that is not rebuilt (see README).
package net.minecraft.network;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

/** A player's connection: its channel's pipeline holds the "packet_handler", and what leaves it can be read. */
public class NetworkManager {
    public final EmbeddedChannel m = new EmbeddedChannel();

    public NetworkManager() { m.pipeline().addLast("packet_handler", new ChannelDuplexHandler()); }
}
