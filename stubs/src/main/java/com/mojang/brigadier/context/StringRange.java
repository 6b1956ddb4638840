// Stand-in for Mojang brigadier: not served by any registry here (see README).
package com.mojang.brigadier.context;

public class StringRange {
    private final int start;

    public StringRange(int start, int end) { this.start = start; }

    public static StringRange at(int position) { return new StringRange(position, position); }

    public int getStart() { return start; }
}
