// Stand-in for the game's BufferRenderer (intermediary class_286): records the vertices drawn, for the host to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
    /** Vertices drawn since the host last cleared it, each {x, y, z, u, v, r, g, b, a}. */
    public static final List<float[]> drawn = new ArrayList<>();

    public static void method_43433(class_9801 buffer) { drawn.addAll(buffer.vertices); }
}
