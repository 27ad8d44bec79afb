/*
 * Checks the rules behind the features by calling the speed tracker, particle manager and renderer
 * directly with hand-built players, cameras and particles. Each test starts from a deleted config
 * file, reloaded defaults, a reset tracker and an empty pool. It then edits fields of the live
 * config to switch a rule on or off. The helpers turn a step into a reason, a particle count or
 * the vertices of one render call.
 */
package com.evrizo;

import static org.junit.jupiter.api.Assertions.*;

import com.evrizo.config.EvriZoConfig;
import com.evrizo.particle.WindParticle;
import com.evrizo.rendering.WindParticleManager;
import com.evrizo.rendering.WindParticleRenderer;
import com.evrizo.util.SpeedTracker;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, called as the mod's own listeners call them. */
class RulesTest {
    private final SpeedTracker tracker = SpeedTracker.get();
    private final WindParticleManager manager = WindParticleManager.get();
    private EvriZoConfig cfg;

    @BeforeEach
    void fresh() throws Exception {
        Files.deleteIfExists(JobsTest.CONFIG);
        EvriZoConfig.reload();
        // Taken after the reload so field edits reach the config instance the mod reads from.
        cfg = EvriZoConfig.get();
        tracker.reset();
        manager.clear();
    }

    private String tick(class_746 player, double dx, double dy) {
        player.pos = new class_243(player.pos.field_1352 + dx, player.pos.field_1351 + dy, 0);
        tracker.tick(player);
        return tracker.reason() + ":" + tracker.active();
    }

    @Test
    void reasonFollowsItsPriority() {
        class_746 p = new class_746();
        p.spectator = p.fallFlying = p.sprinting = p.swimming = true;
        p.effects.add(class_1294.field_5904);
        p.vehicle = new class_1297();
        p.vehicle.velocity = new class_243(0.3, 0, 0);
        tick(p, 0, 0);
        // Spectator outranks every other reason but leaves the effect inactive.
        assertEquals("spectator:false", tick(p, 0.2, -1));
        p.spectator = false;
        assertEquals("elytra:true", tick(p, 0.2, -1));
        p.fallFlying = false;
        assertEquals("sprint:true", tick(p, 0.2, -1));
        p.sprinting = false;
        assertEquals("swim:true", tick(p, 0.2, -1));
        assertEquals("fall:true", tick(p, 0.05, -1), "swimming needs more than 0.10");
        p.swimming = false;
        assertEquals("speed-potion:true", tick(p, 0.2, 0));
        p.effects.clear();
        assertEquals("ride:true", tick(p, 0.2, 0));
        // A vehicle velocity of 0.1 no longer counts as riding, while 0.3 did, so the plain
        // velocity reason takes over.
        p.vehicle.velocity = new class_243(0.1, 0, 0);
        assertEquals("velocity:true", tick(p, 0.2, 0));
        assertEquals(":false", tick(p, 0, 0));
    }

    private int spawned(class_746 player, double step) {
        tracker.reset();
        manager.clear();
        tick(player, 0, 0);
        tick(player, step, 0);
        manager.update(player, 0.1f);
        return manager.active().size();
    }

    @Test
    void spawnGatesAndBudget() {
        class_746 p = new class_746();
        p.sprinting = true;
        p.submerged = true;
        // Being submerged does not block spawning while disableUnderwater keeps its default.
        assertTrue(spawned(p, 1.0) > 3);
        // 0.2 is below the default speed threshold of 0.22 checked in
        // configFallsBackToDefaultsAndClamps.
        assertEquals(0, spawned(p, 0.2), "below the threshold");
        cfg.maxParticles = 3;
        // maxParticles caps the pool even when the step would spawn more.
        assertEquals(3, spawned(p, 1.0));
        cfg.disableUnderwater = true;
        assertEquals(0, spawned(p, 1.0));
        cfg.disableUnderwater = false;
        cfg.sprintOnly = true;
        p.swimming = true;
        p.sprinting = false;
        // With sprintOnly, a swimming player who does not sprint spawns nothing.
        assertEquals(0, spawned(p, 1.0));
        cfg.sprintOnly = false;
        cfg.enabled = false;
        assertEquals(0, spawned(p, 1.0));
    }

    @Test
    void particlesPastTheCullDistanceAreDropped() {
        manager.active().add(new WindParticle().init(21, 64, 0, 0, 0, 0, 10f, 1f, 1f, 1f, 0f, 0f));
        manager.active().add(new WindParticle().init(0, 64, 23, 0, 0, 0, 10f, 1f, 1f, 1f, 0f, 0f));
        class_746 p = new class_746();
        p.pos = new class_243(0, 64, 0);
        manager.update(p, 0.01f);
        // From the player's position, the particle 21 blocks away on x stays and the one 23 away
        // on z goes, so the cull distance lies between them.
        assertEquals(1, manager.active().size());
        assertEquals(21, manager.active().get(0).x);
        manager.update(null, 0.01f);
        assertEquals(1, manager.active().size(), "no player: nothing to cull against");
    }

    private List<float[]> draw(boolean thirdPerson) {
        class_4184 camera = new class_4184();
        camera.thirdPerson = thirdPerson;
        class_286.drawn.clear();
        WindParticleRenderer.get().render(new class_4587(), camera, new class_243(0, 64, 0));
        return class_286.drawn;
    }

    @Test
    void renderFadesInAndOutAndSkipsWhatIsNotShown() {
        WindParticle p = new WindParticle().init(2, 64, 0, 0, 0, 0, 1f, 1f, 1f, 1f, 0f, 0f);
        manager.active().add(p);
        p.age = 0.1f;
        // Index 8 of a recorded vertex is its alpha: it rises to 127 at age 0.1, reaches 255 at
        // 0.4 and drops to 56 at 0.9.
        assertEquals(127, draw(false).get(0)[8]);
        p.age = 0.4f;
        assertEquals(255, draw(false).get(0)[8]);
        p.age = 0.9f;
        assertEquals(56, draw(false).get(0)[8]);
        p.age = 0f;
        assertTrue(draw(false).isEmpty(), "invisible at birth");

        p.age = 0.4f;
        cfg.firstPersonOnly = true;
        // firstPersonOnly hides particles from a third-person camera only; a first-person one
        // still gets one quad of four vertices.
        assertTrue(draw(true).isEmpty());
        assertEquals(4, draw(false).size());
        cfg.enabled = false;
        assertTrue(draw(false).isEmpty());
    }

    @Test
    void configFallsBackToDefaultsAndClamps() throws Exception {
        assertEquals(400, EvriZoConfig.load().maxParticles, "missing file");
        Files.createDirectories(JobsTest.CONFIG.getParent());
        for (String broken : List.of("", "{not json")) {
            Files.writeString(JobsTest.CONFIG, broken);
            // An empty file and unparseable JSON both fall back to defaults instead of failing.
            assertEquals(0.55, EvriZoConfig.load().opacity, broken);
        }
        Files.writeString(JobsTest.CONFIG,
                "{\"density\": 99, \"particleSize\": 0, \"opacity\": -1, \"lifetime\": 0, \"maxParticles\": 9000}");
        EvriZoConfig c = EvriZoConfig.load();
        assertEquals(10.0, c.density);
        assertEquals(0.05, c.particleSize);
        assertEquals(0.0, c.opacity);
        assertEquals(1, c.lifetime);
        assertEquals(5000, c.maxParticles);
        assertEquals(0.22, c.speedThreshold, "a missing key keeps its default");
    }
}
