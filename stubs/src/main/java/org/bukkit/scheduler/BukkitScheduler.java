// Stand-in for the Bukkit/Spigot/Paper API: the Minecraft server is a host that is not rebuilt (see README).
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs delayed tasks once the server's ticks are advanced past their time. */
public class BukkitScheduler {
    private final List<Object[]> tasks = new ArrayList<>();
    private long tick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) { tasks.add(new Object[] {tick + delay, task}); }

    public void advance(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            for (Object[] task : new ArrayList<>(tasks)) {
                if ((long) task[0] <= tick) {
                    tasks.remove(task);
                    ((Runnable) task[1]).run();
                }
            }
        }
    }
}
