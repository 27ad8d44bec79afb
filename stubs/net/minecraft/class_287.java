// Stand-in for the game's BufferBuilder (intermediary class_287): keeps each vertex as
// {x, y, z, u, v, r, g, b, a} instead of uploading it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_287 {
    private final List<float[]> vertices = new ArrayList<>();

    public class_287 method_22912(float x, float y, float z) {
        vertices.add(new float[] {x, y, z, 0, 0, 255, 255, 255, 255});
        return this;
    }

    public class_287 method_22913(float u, float v) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = u;
        last[4] = v;
        return this;
    }

    public class_287 method_1336(int r, int g, int b, int a) {
        float[] last = vertices.get(vertices.size() - 1);
        last[5] = r;
        last[6] = g;
        last[7] = b;
        last[8] = a;
        return this;
    }

    public class_9801 method_60800() { return new class_9801(vertices); }
}
