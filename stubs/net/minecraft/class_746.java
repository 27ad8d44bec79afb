// Stand-in for the game's ClientPlayerEntity (intermediary class_746): plain state the host sets.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_746 extends class_1297 {
    public boolean spectator, fallFlying, sprinting, swimming, submerged;
    public final Set<Object> effects = new HashSet<>();
    public class_1297 vehicle;
    /** Facing south, the game's default look. */
    public class_243 look = new class_243(0, 0, 1);

    public boolean method_7325() { return spectator; }
    public boolean method_6128() { return fallFlying; }
    public boolean method_5624() { return sprinting; }
    public boolean method_5681() { return swimming; }
    public boolean method_5869() { return submerged; }
    public boolean method_6059(Object effect) { return effects.contains(effect); }
    public boolean method_5765() { return vehicle != null; }
    public class_1297 method_5854() { return vehicle; }
    public class_243 method_5828(float tickDelta) { return look; }

    /** Eyes stand 1.62 blocks above the feet, as a standing player's do. */
    public class_243 method_5836(float tickDelta) {
        return new class_243(pos.field_1352, pos.field_1351 + 1.62, pos.field_1350);
    }
}
