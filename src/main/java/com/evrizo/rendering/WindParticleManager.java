package com.evrizo.rendering;

import com.evrizo.config.EvriZoConfig;
import com.evrizo.particle.WindParticle;
import com.evrizo.particle.WindParticlePool;
import com.evrizo.util.SpeedTracker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Owns the active particle list and the spawn / update tick.
 *
 * <p>Spawning uses a fractional accumulator whose rate is proportional to
 * player speed and the global density setting. Particles live in world space
 * and spawn on a ring around the player's eye, perpendicular to the movement
 * direction.
 */
public final class WindParticleManager {
    private static final float MAX_SPAWN_RADIUS = 14f;
    private static final float CULL_DISTANCE = 22f;
    private static final float CULL_DISTANCE_SQ = CULL_DISTANCE * CULL_DISTANCE;

    private final WindParticlePool pool = new WindParticlePool();
    private final List<WindParticle> active = new ArrayList<>(256);

    private float spawnAccumulator = 0f;
    private double dirX, dirY, dirZ;

    private static final WindParticleManager INSTANCE = new WindParticleManager();

    public static WindParticleManager get() { return INSTANCE; }

    private WindParticleManager() {}

    public void update(class_746 player, float dt) {
        EvriZoConfig cfg = EvriZoConfig.get();
        SpeedTracker tracker = SpeedTracker.get();

        // --- Update existing particles ---
        int write = 0;
        // In-place compaction: survivors shift down to index write in their original order, and
        // dead ones go back to the pool. The tail past write is then trimmed from the end. This
        // also runs when spawning is off, so existing streaks finish their lives.
        for (int read = 0; read < active.size(); read++) {
            WindParticle p = active.get(read);
            boolean alive = p.update(dt);

            if (alive && player != null) {
                // Cull particles that drifted too far from the player.
                double dx = p.x - player.method_23317();
                double dy = p.y - player.method_23318();
                double dz = p.z - player.method_23321();
                if (dx * dx + dy * dy + dz * dz > CULL_DISTANCE_SQ) alive = false;
            }

            if (alive) {
                if (write != read) active.set(write, p);
                write++;
            } else {
                pool.release(p);
            }
        }
        while (active.size() > write) active.remove(active.size() - 1);

        // --- Decide whether to spawn ---
        if (!cfg.enabled || player == null) return;
        // When spawning is off, the direction fields keep their last value, and the renderer still
        // reads them.
        boolean shouldSpawn = tracker.active();
        if (cfg.sprintOnly && !player.method_5624()) shouldSpawn = false;
        if (cfg.disableUnderwater && player.method_5869()) shouldSpawn = false;
        if (cfg.disableSpectator && player.method_7325()) shouldSpawn = false;
        if (!shouldSpawn) return;

        // --- Compute spawn intensity from speed ---
        double speed = Math.max(tracker.horizontalSpeed(), 0.0);
        double threshold = cfg.speedThreshold;
        double intensity;
        // Intensity is 0 at the threshold and 1 at three times it. For example, threshold 0.2 and
        // speed 0.5 give 0.3 / 0.4 = 0.75. Without a threshold, speed 0.5 already gives full
        // intensity.
        if (threshold <= 0) {
            intensity = Math.min(1.0, speed / 0.5);
        } else {
            intensity = class_3532.method_15350((speed - threshold) / (threshold * 2.0), 0.0, 1.0);
        }
        // Past high speed, intensity rises even higher
        if (speed > threshold * 3.0) {
            // Past three times the threshold, each extra 3 of speed adds 1, capped at 1.5. For
            // example, threshold 0.2 and speed 0.9 give 1 + 0.3 / 3 = 1.1. The curve is continuous
            // because the base intensity is already 1 there.
            intensity = class_3532.method_15350(intensity + (speed - threshold * 3.0) / 3.0, 0.0, 1.5);
        }

        // --- Velocity direction (drives stretch + offset) ---
        class_243 vel = tracker.velocity();
        double len = vel.method_1033();
        // Shorter vectors are too close to zero to normalise.
        if (len > 1e-4) {
            dirX = vel.field_1352 / len;
            dirY = vel.field_1351 / len;
            dirZ = vel.field_1350 / len;
        } else {
            // No measurable velocity: fall back to the look direction.
            class_243 look = player.method_5828(1f);
            dirX = look.field_1352; dirY = look.field_1351; dirZ = look.field_1350;
        }

        double particlesPerSecond = 140.0 * cfg.density * intensity;
        // The fractional remainder carries over, so low rates still spawn across frames. For
        // example, 140 per second at dt 1/60 gives 2.33: two spawn now and 0.33 is kept.
        spawnAccumulator += particlesPerSecond * dt;
        int toSpawn = (int) spawnAccumulator;
        spawnAccumulator -= toSpawn;

        // The remainder has already been taken, so spawns over the budget are dropped rather than
        // deferred. A full or negative budget also ends here.
        int budget = cfg.maxParticles - active.size();
        if (toSpawn > budget) toSpawn = budget;
        if (toSpawn <= 0) return;

        // Particle stats scale with intensity for that "faster = feels faster" feel.
        float baseSize = (float) (cfg.particleSize * (0.7 + intensity * 0.9));
        // With intensity in 0 to 1.5, the radius runs from 2.5 to 11.5 blocks.
        float baseRadius = (float) Math.min(MAX_SPAWN_RADIUS, 2.5 + intensity * 6.0);
        float streakLen = (float) (cfg.particleSize * (1.2 + intensity * 4.5));
        float baseAlpha = (float) (cfg.opacity * (0.35 + 0.65 * intensity));
        // Divides by 20, so a lifetime of 40 gives 2 seconds.
        float lifeSec = cfg.lifetime / 20f;

        class_243 eye = player.method_5836(1f);

        for (int i = 0; i < toSpawn; i++) {
            spawnOne(eye, baseSize, baseRadius, streakLen, baseAlpha, lifeSec, intensity);
        }
    }

    private void spawnOne(
        class_243 eye, float size, float radius, float streakLen,
        float alpha, float lifeSec, double intensity
    ) {
        // Random point on a ring PERPENDICULAR to the movement direction:
        // sample an angle around the axis and a radial distance, then a small
        // offset along the axis.
        float angle = (float) (Math.random() * Math.PI * 2.0);

        // Build an orthonormal basis around dir = velocity unit vector.
        // Pick a non-degenerate seed vec.
        double ax = Math.abs(dirX), ay = Math.abs(dirY), az = Math.abs(dirZ);
        double ux, uy, uz;
        // Seeds with the axis where dir has its smallest component, so the cross product with dir
        // stays well away from zero.
        if (ax <= ay && ax <= az)        { ux = 1; uy = 0; uz = 0; }
        else if (ay <= az)               { ux = 0; uy = 1; uz = 0; }
        else                             { ux = 0; uy = 0; uz = 1; }

        // side = dir × u  (gives lateral axis)
        double sx = dirY * uz - dirZ * uy;
        double sy = dirZ * ux - dirX * uz;
        double sz = dirX * uy - dirY * ux;
        double sl = Math.sqrt(sx * sx + sy * sy + sz * sz);
        if (sl > 1e-4) { sx /= sl; sy /= sl; sz /= sl; }

        // up = side × dir
        // When dir is unit length, side × dir is unit length too, so this axis needs no
        // normalising.
        double upx = sy * dirZ - sz * dirY;
        double upy = sz * dirX - sx * dirZ;
        double upz = sx * dirY - sy * dirX;

        // Combine to a lateral ring to sample, plus a small forward bias.
        double cosA = Math.cos(angle), sinA = Math.sin(angle);
        // The offset along dir lies within ±0.3 of r, and r is 0.55 to 1.15 times the radius.
        double forwardBias = (Math.random() - 0.5) * 0.6;
        double r = radius * (0.55 + Math.random() * 0.6);

        double ox = (sx * cosA + upx * sinA) * r + dirX * forwardBias * r;
        double oy = (sy * cosA + upy * sinA) * r + dirY * forwardBias * r;
        double oz = (sz * cosA + upz * sinA) * r + dirZ * forwardBias * r;

        double px = eye.field_1352 + ox;
        double py = eye.field_1351 + oy;
        double pz = eye.field_1350 + oz;

        // Velocity drift: move along the movement direction at a fraction of
        // the player's speed, plus some lateral jitter. Faster player ⇒ more drift.
        double driftFactor = 0.10 + Math.random() * 0.15;
        // Forward drift is 10 to 25 percent of horizontal speed. The vertical part uses 3D speed
        // scaled by a further 0.3. Lateral jitter reaches up to ±0.6 along the sampled ring
        // direction.
        double pvx = dirX * (SpeedTracker.get().horizontalSpeed() * driftFactor)
            + (sx * cosA + upx * sinA) * (Math.random() - 0.5) * 1.2;
        double pvy = dirY * (SpeedTracker.get().speed3d() * driftFactor) * 0.3
            + (sy * cosA + upy * sinA) * (Math.random() - 0.5) * 1.2;
        double pvz = dirZ * (SpeedTracker.get().horizontalSpeed() * driftFactor)
            + (sz * cosA + upz * sinA) * (Math.random() - 0.5) * 1.2;

        // Each particle varies around the base values: size ×0.7–1.5, length ×0.6–1.5, alpha
        // ×0.55–1.0 and life ×0.6–1.5.
        float pSize = size * (0.7f + (float) Math.random() * 0.8f);
        float pLen = streakLen * (0.6f + (float) Math.random() * 0.9f);
        float pAlpha = alpha * (0.55f + (float) Math.random() * 0.45f);
        float pLife = lifeSec * (0.6f + (float) Math.random() * 0.9f);
        float pRot = (float) (Math.random() * Math.PI * 2);
        float pTint = (float) Math.random() * 0.35f;

        WindParticle p = pool.acquire();
        p.init(px, py, pz, pvx, pvy, pvz, pLife, pSize, pLen, pAlpha, pRot, pTint);
        active.add(p);
    }

    /**
     * Returns the live list itself, and the renderer iterates it in place.
     */
    public List<WindParticle> active() { return active; }

    /**
     * Returns every particle to the pool and drops the carried fraction, so spawning restarts from
     * zero.
     */
    public void clear() {
        for (WindParticle p : active) pool.release(p);
        active.clear();
        spawnAccumulator = 0f;
    }

    public double dirX() { return dirX; }
    public double dirY() { return dirY; }
    public double dirZ() { return dirZ; }
}
