/*
 * Declares Netty-style write and read hooks for outgoing and incoming channel messages; only write
 * may throw checked exceptions.
 */
package net.raldenix.compatibility.crafti;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

public interface NickChannelHandler {

    void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception;

    void read(ChannelHandlerContext ctx, Object msg);
}
