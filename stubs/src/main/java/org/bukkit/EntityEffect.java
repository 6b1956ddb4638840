// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit;

public enum EntityEffect {
    HURT(2);

    private final byte data;

    EntityEffect(int data) { this.data = (byte) data; }

    public byte getData() { return data; }
}
