// Stand-in for the game's DrawContext (intermediary class_332): draws nothing, as no renderer is rebuilt.
package net.minecraft;

public class class_332 {
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {}
}
