// Stand-in for the game's BuiltBuffer (intermediary class_9801): the vertices a buffer ended with.
package net.minecraft;

import java.util.List;

public final class class_9801 {
    final List<float[]> vertices;

    class_9801(List<float[]> vertices) { this.vertices = vertices; }
}
