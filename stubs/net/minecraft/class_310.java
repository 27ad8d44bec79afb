// Stand-in for the game's MinecraftClient (intermediary class_310): the player, world and screen the host sets.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 currentScreen;
    public int width = 480, height = 270;
    private final class_1060 textures = new class_1060();

    public static class_310 method_1551() { return INSTANCE; }

    public class_1060 method_1531() { return textures; }

    /** Shows a screen, sized to the window; null shows the game. */
    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
