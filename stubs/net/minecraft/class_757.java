// Stand-in for the game's GameRenderer (intermediary class_757): names the shader; no renderer is rebuilt.
package net.minecraft;

public final class class_757 {
    public static Object method_34543() { return "position_tex_color"; }
}
