// Stand-in for Blaze3d's RenderSystem: every call does nothing, as no renderer is rebuilt.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_2960;

public final class RenderSystem {
    public static void setShader(Supplier<?> shader) {}
    public static void setShaderTexture(int unit, class_2960 texture) {}
    /**
     * Blaze3d tints later draws with this colour; here it is dropped.
     */
    public static void setShaderColor(float r, float g, float b, float a) {}
    public static void enableBlend() {}
    public static void defaultBlendFunc() {}
    public static void disableBlend() {}
    public static void depthMask(boolean mask) {}
    public static void enableDepthTest() {}
    public static void disableCull() {}
    public static void enableCull() {}
}
