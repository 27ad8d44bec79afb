/*
 * Checks each feature end to end through one GameHost, which loads the mod's entrypoints from
 * fabric.mod.json and answers each command with a status line of speed, active flag, reason,
 * particle count and vertex count. The config, speed tracker and particle manager are singletons
 * shared with RulesTest. Every test therefore first deletes the config file, reloads defaults,
 * resets the tracker and empties the pool.
 */
package com.evrizo;

import static org.junit.jupiter.api.Assertions.*;

import com.evrizo.config.EvriZoConfig;
import com.evrizo.particle.WindParticle;
import com.evrizo.rendering.WindParticleManager;
import com.evrizo.rendering.WindParticleRenderer;
import com.evrizo.util.SpeedTracker;

import host.GameHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_286;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a job, through the stand-in game that loads the mod from fabric.mod.json. */
class JobsTest {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("evrizo.json");
    private static GameHost host;

    @BeforeAll
    static void start() throws Exception {
        // Built once for the class, since building it runs the client entrypoint's initialiser,
        // whose listener registrations the first test counts.
        host = new GameHost();
    }

    @BeforeEach
    void fresh() throws Exception {
        Files.deleteIfExists(CONFIG);
        EvriZoConfig.reload();
        SpeedTracker.get().reset();
        WindParticleManager.get().clear();
    }

    private static void sprint(int ticks) throws InterruptedException {
        // Move i puts the player at x=i, so every tick after the first is a sprinting 1-block step
        // along x.
        for (int i = 0; i < ticks; i++) host.run("move " + i + " 64 0 sprint");
    }

    @Test
    void startCreatesTheClientEntrypointWhichRegistersItsListeners() throws Exception {
        assertEquals(2, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertEquals(1, WorldRenderEvents.AFTER_TRANSLUCENT.listeners().size());
        host.run("move 0 64 0");
        assertTrue(host.run("move 0 64 1 sprint").contains("speed 1.000 active true reason sprint"));
    }

    @Test
    void eachTickSamplesTheHorizontalStepSinceTheLast() throws Exception {
        assertTrue(host.run("move 5 64 5").contains("speed 0.000 active false reason -"));
        // Step (0.3, 0.4) in x and z gives horizontal speed sqrt(0.09 + 0.16) = 0.5; the 1-block
        // drop in y adds nothing to the speed but yields reason fall.
        assertTrue(host.run("move 5.3 63 5.4").contains("speed 0.500 active true reason fall"));
    }

    @Test
    void movingFastSpawnsParticlesThatAgeOutBackToThePool() throws Exception {
        sprint(6);
        // Copied, as the live list is emptied once the particles age out.
        List<WindParticle> spawned = new ArrayList<>(WindParticleManager.get().active());
        assertFalse(spawned.isEmpty());
        // Standing still for a second outlasts the longest lifetime, 12 ticks x 1.5.
        for (int i = 0; i < 20; i++) host.run("move 5 64 0");
        assertTrue(WindParticleManager.get().active().isEmpty());
        assertTrue(spawned.stream().noneMatch(p -> p.active));
        host.run("move 6 64 0 sprint");
        // A 1-block sprint step from x=5 to x=6 spawns again, and the first new particle is one of
        // the earlier objects, so expired particles are reused.
        assertTrue(spawned.contains(WindParticleManager.get().active().get(0)));
    }

    @Test
    void eachVisibleParticleDrawsOneCameraRelativeQuadWithTheTexture() throws Exception {
        List<WindParticle> active = WindParticleManager.get().active();
        active.add(new WindParticle().init(11, 65.62, 0, 0, 0, 0, 10f, 1f, 1f, 0.5f, 0f, 0f));
        active.add(new WindParticle().init(10, 65.62, 3, 0, 0, 0, 10f, 1f, 1f, 0.5f, 0f, 0f));
        active.add(new WindParticle().init(10, 65.62, 1, 0, 0, 0, 10f, 1f, 1f, 0f, 0f, 0f));
        active.forEach(p -> p.age = 4f);
        // Three particles give 8 vertices, so exactly two are drawn as quads of four; the first, 1
        // block along x from a player at x=10, is drawn first.
        assertTrue(host.run("move 10 64 0").endsWith("particles 3 vertices 8"));
        assertSame(WindParticleRenderer.TEXTURE, class_310.method_1551().method_1531().bound);
        double x = 0, z = 0;
        // The four corners of the first quad average to its centre relative to the camera:
        // particle x=11 against camera x=10 gives x=1, z=0.
        for (float[] v : class_286.drawn.subList(0, 4)) { x += v[0] / 4; z += v[2] / 4; }
        assertEquals(1, x, 1e-4);
        assertEquals(0, z, 1e-4);
    }

    @Test
    void leavingTheWorldClearsParticlesAndSpeed() throws Exception {
        sprint(4);
        assertFalse(WindParticleManager.get().active().isEmpty());
        assertTrue(host.run("leave").endsWith("speed 0.000 active false reason - particles 0 vertices 0"));
        // The first move after leaving has no earlier sample, so even a sprint to x=9 reads speed
        // 0.
        assertTrue(host.run("move 9 64 0 sprint").contains("speed 0.000"));
    }

    @Test
    void savedValuesComeBackFromLoad() {
        EvriZoConfig cfg = EvriZoConfig.get();
        cfg.sprintOnly = true;
        cfg.density = 2.5;
        cfg.lifetime = 30;
        cfg.save();
        EvriZoConfig loaded = EvriZoConfig.load();
        assertTrue(loaded.sprintOnly);
        assertEquals(2.5, loaded.density);
        assertEquals(30, loaded.lifetime);
    }

    @Test
    void modMenuScreenTogglesSlidesSavesAndReloads() throws Exception {
        assertTrue(host.run("configure").contains("[0] Enabled: ON"));
        assertEquals("[0] Enabled: OFF | screen: Dynamic Wind Particles", host.run("press 0"));
        assertFalse(EvriZoConfig.get().enabled);
        host.run("slide 5 0.203"); // density 1.015 snaps to the 0.05 step
        assertEquals(1.0, EvriZoConfig.get().density, 1e-9);
        // Done returns to the game and saves, as the load below still finds enabled off.
        assertEquals("[12] Done | screen: game", host.run("press 12"));
        assertFalse(EvriZoConfig.load().enabled);

        host.run("configure");
        host.run("press 0"); // on again, unsaved
        host.run("press 11"); // Reload
        // Reload rereads the saved file, dropping the unsaved toggle, and the screen's first label
        // is rebuilt to match.
        assertFalse(EvriZoConfig.get().enabled);
        assertEquals("Enabled: OFF", class_310.method_1551().currentScreen.children.get(0).message.getString());
    }
}
