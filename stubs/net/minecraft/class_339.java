// Stand-in for the game's ClickableWidget (intermediary class_339): a labelled box that can be clicked.
package net.minecraft;

public abstract class class_339 {
    public final int x, y, width, height;
    public class_2561 message;
    public class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) { this.message = message; }

    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    /** A left click at mouseX, as the host's mouse would give it. */
    public abstract void onClick(double mouseX);
}
