// Stand-in for the game's Screen (intermediary class_437): keeps its widgets; draws nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public final class_2561 field_22785;
    protected class_310 field_22787;
    protected int field_22789;
    protected final class_327 field_22793 = new class_327();
    public final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) { this.field_22785 = title; }

    /** Called by the client when the screen is shown. */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        // The height argument is dropped here, while the game's Screen stores it; the text
        // renderer also stays this stub's own instance.
        field_22789 = width;
        method_41843();
    }

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_41843() {
        children.clear();
        method_25426();
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

    public void method_25419() { field_22787.method_1507(null); }
}
