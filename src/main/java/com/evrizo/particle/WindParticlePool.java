package com.evrizo.particle;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Free-list pool of {@link WindParticle}, reused to avoid allocating a new
 * object for every spawn.
 */
public final class WindParticlePool {
    private final Deque<WindParticle> free = new ArrayDeque<>();
    private int created;

    public WindParticle acquire() {
        // Reuses the oldest released particle first. A new one is allocated and counted only when
        // the free list is empty.
        WindParticle p = free.pollFirst();
        if (p == null) {
            p = new WindParticle();
            created++;
        }
        return p;
    }

    public void release(WindParticle p) {
        // Null is ignored. Released particles are reset, so acquire returns inactive ones that
        // must be initialised.
        if (p == null) return;
        p.reset();
        free.addLast(p);
    }

    public int freeCount() { return free.size(); }
    public int createdCount() { return created; }
}
