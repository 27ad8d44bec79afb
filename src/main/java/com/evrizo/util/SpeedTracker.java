/*
 * Measures how a player moves from one tick to the next. Each tick call subtracts the last
 * recorded position from the current one to get a velocity, derives horizontal and full speeds
 * from it, then decides whether the player counts as moving and why. A single shared instance
 * keeps this state between ticks, so tick should be called once per tick. A null player or a reset
 * clears the history, and the next tick then reports zero velocity.
 */
package com.evrizo.util;

import net.minecraft.class_1294;
import net.minecraft.class_243;
import net.minecraft.class_746;

public final class SpeedTracker {

    /**
     * Null until the first tick after construction or reset; it is the baseline for the next
     * difference.
     */
    private class_243 prevPos = null;
    private class_243 velocity = class_243.field_1353;
    private double horizontalSpeed = 0.0;
    private double speed3d = 0.0;
    private boolean active = false;
    private String reason = "";

    public void tick(class_746 player) {
        if (player == null) {
            reset();
            return;
        }

        // Velocity is the position change since the previous tick
        class_243 cur = player.method_19538();
        // The first sample has no baseline, so velocity is zero rather than the whole position.
        if (prevPos == null) {
            prevPos = cur;
            velocity = class_243.field_1353;
        } else {
            velocity = cur.method_1020(prevPos);
            prevPos = cur;
        }
        // Leaves out the vertical component; for example, changes of 0.3 and 0.4 give 0.5.
        horizontalSpeed = Math.sqrt(velocity.field_1352 * velocity.field_1352 + velocity.field_1350 * velocity.field_1350);
        speed3d = velocity.method_1033();
        active = computeActive(player);
    }

    /**
     * The checks run in priority order and the first match sets reason, so a sprinting swimmer
     * reports sprint. Spectators are always inactive.
     */
    private boolean computeActive(class_746 player) {
        if (player.method_7325()) {
            reason = "spectator";
            return false;
        }
        if (player.method_6128()) {
            reason = "elytra";
            return true;
        }
        if (player.method_5624()) {
            reason = "sprint";
            return true;
        }
        if (player.method_5681() && horizontalSpeed > 0.10) {
            reason = "swim";
            return true;
        }
        // A vertical drop of more than 0.55 per tick counts as falling.
        if (velocity.field_1351 < -0.55) {
            reason = "fall";
            return true;
        }
        if (player.method_6059(class_1294.field_5904)) {
            reason = "speed-potion";
            return true;
        }
        if (player.method_5765()) {
            var vehicle = player.method_5854();
            if (vehicle != null && vehicle.method_18798().method_37267() > 0.2) {
                reason = "ride";
                return true;
            }
        }
        // Any horizontal movement makes the player active here, so an inactive result with an
        // empty reason needs zero horizontal movement.
        if (horizontalSpeed > 0.0) {
            reason = "velocity";
            return true;
        }
        reason = "";
        return false;
    }

    public class_243 velocity() {
        return velocity;
    }

    public double horizontalSpeed() {
        return horizontalSpeed;
    }

    public double speed3d() {
        return speed3d;
    }

    public boolean active() {
        return active;
    }

    public String reason() {
        return reason;
    }

    public void reset() {
        prevPos = null;
        velocity = class_243.field_1353;
        horizontalSpeed = 0.0;
        speed3d = 0.0;
        active = false;
        reason = "";
    }

    /**
     * The instance is created only when get first runs, and class initialization makes that
     * creation thread-safe.
     */
    private static final class Holder {
        static final SpeedTracker INSTANCE = new SpeedTracker();
    }

    public static SpeedTracker get() {
        return Holder.INSTANCE;
    }

    private SpeedTracker() {
    }
}
