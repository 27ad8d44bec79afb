/*
 * Hooks the mod into the client loop: after each client tick SpeedTracker is ticked with the
 * player, and after the translucent world pass WindParticleManager advances by a frame time
 * measured here before WindParticleRenderer draws from the camera position. A second tick listener
 * clears both whenever client.field_1687 is null.
 */
package com.evrizo.client;

import com.evrizo.config.EvriZoConfig;
import com.evrizo.rendering.WindParticleManager;
import com.evrizo.rendering.WindParticleRenderer;
import com.evrizo.util.SpeedTracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entry point. Wires:
 *  <ul>
 *    <li>client tick → {@link SpeedTracker#tick}</li>
 *    <li>after-translucent render → {@link WindParticleManager#update} + {@link WindParticleRenderer#render}</li>
 *    <li>no world loaded → reset state</li>
 *  </ul>
 */
@Environment(EnvType.CLIENT)
public final class EvriZoClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("DynamicEvriZo");
    public static final String MOD_ID = "evrizo";

    /**
     * Zero means no frame has been drawn yet, so the first frame uses a fixed 0.016 s step.
     */
    private long lastFrameNanos = 0L;

    @Override
    public void onInitializeClient() {
        // Warm the config singleton.
        EvriZoConfig.get();

        // Registered before the clearing listener below, so in a tick where field_1687 is null the
        // tracker is ticked first and then reset.
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        WorldRenderEvents.AFTER_TRANSLUCENT.register(this::onWorldRender);

        // Clear state when leaving a world.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1687 == null) {
                WindParticleManager.get().clear();
                SpeedTracker.get().reset();
            }
        });

        LOGGER.info("Dynamic Wind Particles initialised.");
    }

    private void onClientTick(class_310 client) {
        class_746 player = client.field_1724;
        SpeedTracker.get().tick(player);
    }

    private void onWorldRender(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // This return also skips the timestamp update, so the first frame after a gap measures a
        // long interval that the clamp cuts to 0.1 s.
        if (player == null || client.field_1687 == null) return;

        long now = System.nanoTime();
        // Clamp dt to avoid huge jumps after a hiccup.
        float dt = lastFrameNanos == 0L
                ? 0.016f
                : Math.min(0.1f, (now - lastFrameNanos) / 1_000_000_000f);
        // Example: a 250 ms stall gives 0.25 s, clamped to 0.1; a normal 16.7 ms frame passes
        // through as about 0.0167.
        lastFrameNanos = now;

        // Particles advance before rendering so the draw reflects this frame's dt.
        WindParticleManager.get().update(player, dt);

        class_4587 matrices = context.matrixStack();
        class_4184 camera = context.camera();
        class_243 camPos = camera.method_19326();
        WindParticleRenderer.get().render(matrices, camera, camPos);
    }
}
