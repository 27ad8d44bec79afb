package com.evrizo.particle;

/**
 * One wind streak. Mutable by design — particles are pooled and reused.
 *
 * <p>Position is world-space doubles for smooth motion at any distance.
 * Velocity is in blocks per second and is applied each update.
 * Size drives the streak width; length drives its extent along the wind direction.
 */
public final class WindParticle {
    public double x, y, z;
    public double vx, vy, vz;
    public float age;       /* seconds */
    public float lifetime;  /* seconds */
    public float size;
    public float length;    /* total streak length along the wind direction */
    public float alpha;
    public float rotation;  /* radians */
    public float tint;      /* 0 = white, higher = slightly bluer */
    public boolean active;

    /**
     * Restores pool defaults: size and length become 1 and active becomes false, so a pooled
     * particle is not drawn until init runs again.
     */
    public void reset() {
        x = y = z = 0; vx = vy = vz = 0;
        age = 0f; lifetime = 0f; size = 1f; length = 1f; alpha = 0f;
        rotation = 0f; tint = 0f; active = false;
    }

    /**
     * Always restarts age at zero and marks the particle active. Returns this so the call can be
     * chained.
     */
    public WindParticle init(
        double x, double y, double z,
        double vx, double vy, double vz,
        float lifetime, float size, float length,
        float alpha, float rotation, float tint
    ) {
        this.x = x; this.y = y; this.z = z;
        this.vx = vx; this.vy = vy; this.vz = vz;
        this.age = 0f;
        this.lifetime = lifetime;
        this.size = size;
        this.length = length;
        this.alpha = alpha;
        this.rotation = rotation;
        this.tint = tint;
        this.active = true;
        return this;
    }

    /** Advance one frame. Returns false when the particle should be retired. */
    public boolean update(float dt) {
        // Age advances before the check, so the step that reaches lifetime retires the particle
        // without moving it. A lifetime of zero or less retires it on the first update.
        age += dt;
        if (age >= lifetime) {
            active = false;
            return false;
        }
        x += vx * dt;
        y += vy * dt;
        z += vz * dt;
        return true;
    }

    public float progress() {
        // A non-positive lifetime counts as finished, which avoids dividing by zero. For example,
        // age 0.5 with lifetime 2 gives 0.25.
        return lifetime <= 0f ? 1f : Math.min(1f, age / lifetime);
    }
}
