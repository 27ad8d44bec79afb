package com.evrizo.rendering;

import com.mojang.blaze3d.systems.RenderSystem;
import com.evrizo.client.EvriZoClient;
import com.evrizo.config.EvriZoConfig;
import com.evrizo.particle.WindParticle;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renderer for wind particles.
 *
 * <p>Each particle is a world-space thin streak: a long quad lined along the
 * wind direction, with a width proportional to the particle's size. The quad
 * faces the camera by cross-producting view-direction with wind-direction.
 *
 * <p>All visible particles are batched into one buffer per frame, and nothing
 * is drawn if no particle is visible.
 *
 * <p>Streak shape comes from an alpha texture.
 */
public final class WindParticleRenderer {
    public static final class_2960 TEXTURE =
        class_2960.method_60655(EvriZoClient.MOD_ID, "textures/particle/wind_streak.png");

    private static final WindParticleRenderer INSTANCE = new WindParticleRenderer();
    public static WindParticleRenderer get() { return INSTANCE; }

    private final Vector3f scratch = new Vector3f();

    private WindParticleRenderer() {}

    public void render(class_4587 matrices, class_4184 camera, class_243 camPos) {
        EvriZoConfig cfg = EvriZoConfig.get();
        if (!cfg.enabled) return;
        boolean firstPerson = !camera.method_19333();
        if (cfg.firstPersonOnly && !firstPerson) return;

        List<WindParticle> particles = WindParticleManager.get().active();
        if (particles.isEmpty()) return;

        class_310 mc = class_310.method_1551();
        mc.method_1531().method_22813(TEXTURE);

        RenderSystem.setShader(class_757::method_34543);
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes are off so overlapping translucent streaks do not hide one another. The
        // depth test still lets terrain hide them. Culling is off because which face points at the
        // camera depends on the view.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.disableCull();

        matrices.method_22903();
        // Translating by the negated camera position makes the vertices camera-relative.
        matrices.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);

        Matrix4f matrix = matrices.method_23760().method_23761();

        // Every streak uses the manager's shared direction, not its own velocity.
        double dirX = WindParticleManager.get().dirX();
        double dirY = WindParticleManager.get().dirY();
        double dirZ = WindParticleManager.get().dirZ();

        double camX = camPos.field_1352, camY = camPos.field_1351, camZ = camPos.field_1350;

        // The buffer starts only at the first visible particle, so a frame where everything has
        // faded draws nothing.
        class_287 buffer = null;

        for (int i = 0; i < particles.size(); i++) {
            WindParticle p = particles.get(i);
            if (!p.active) continue;
            float progress = p.progress();
            float fade;
            // Fades in over the first 20% of life, holds until 55%, then fades out over the last
            // 45%. Progress 0.1 and 0.775 both give 0.5.
            if (progress < 0.2f) {
                fade = progress / 0.2f;
            } else if (progress > 0.55f) {
                fade = (1f - progress) / 0.45f;
            } else {
                fade = 1f;
            }
            fade = Math.max(0f, Math.min(1f, fade));
            float alpha = p.alpha * fade;
            if (alpha <= 0.001f) continue;
            // Alpha below 1/255 truncates to 0 and is skipped.
            int a = (int) (alpha * 255);
            if (a <= 0) continue;

            if (buffer == null) {
                buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1575);
            }

            drawStreak(buffer, matrix, p, dirX, dirY, dirZ, camX, camY, camZ, a);
        }

        if (buffer != null) class_286.method_43433(buffer.method_60800());
        matrices.method_22909();

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /** Build a thin elongated quad along the wind direction. */
    private void drawStreak(
        class_287 buffer, Matrix4f matrix, WindParticle p,
        double dirX, double dirY, double dirZ,
        double camX, double camY, double camZ,
        int a
    ) {
        // Spawned tint is at most 0.35, which gives red 248 and green 252: a slight blue cast.
        int r = (int) (255 - p.tint * 20);
        int g = (int) (255 - p.tint * 8);
        int b = 255;

        double px = p.x, py = p.y, pz = p.z;

        // View axis = particle -> camera.
        double toX = camX - px, toY = camY - py, toZ = camZ - pz;
        // Normalised unless the camera sits on the particle.
        double toLen = Math.sqrt(toX * toX + toY * toY + toZ * toZ);
        if (toLen > 1e-6) { toX /= toLen; toY /= toLen; toZ /= toLen; }

        // Right axis = dir × toCam, normalized.
        double rX = dirY * toZ - dirZ * toY;
        double rY = dirZ * toX - dirX * toZ;
        double rZ = dirX * toY - dirY * toX;
        double rl = Math.sqrt(rX * rX + rY * rY + rZ * rZ);
        // When the camera lies along dir, the cross product vanishes, and (dirZ, 0, -dirX) is then
        // a horizontal perpendicular to dir.
        if (rl < 1e-4) {
            // Camera is dead ahead of motion: pick any perpendicular.
            rX = dirZ; rY = 0; rZ = -dirX;
            rl = Math.sqrt(rX * rX + rZ * rZ);
            if (rl < 1e-4) { rX = 0; rY = 1; rZ = 0; rl = 1; }
        }
        if (rl > 1e-6) { rX /= rl; rY /= rl; rZ /= rl; }

        // Half-extents.
        float halfLen = p.length * 0.5f;
        // Total width is 12% of size. For example, size 1 gives 0.12 blocks across, while the full
        // length runs along dir.
        float halfW = p.size * 0.06f; // streak width is a fraction of size

        // Streak corners in world space.
        double runX = dirX * halfLen, runY = dirY * halfLen, runZ = dirZ * halfLen;
        double backX = -runX, backY = -runY, backZ = -runZ;
        double wx = rX * halfW, wy = rY * halfW, wz = rZ * halfW;

        // 4 quad corners: front end at u = 1, back end at u = 0.
        // Corners go front +width, back +width, back -width, front -width, so u runs along the
        // streak and v runs across it.
        emit(buffer, matrix, px + runX + wx, py + runY + wy, pz + runZ + wz, 1f, 0f, r, g, b, a);
        emit(buffer, matrix, px + backX + wx, py + backY + wy, pz + backZ + wz, 0f, 0f, r, g, b, a);
        emit(buffer, matrix, px + backX - wx, py + backY - wy, pz + backZ - wz, 0f, 1f, r, g, b, a);
        emit(buffer, matrix, px + runX - wx, py + runY - wy, pz + runZ - wz, 1f, 1f, r, g, b, a);
    }

    private void emit(
        class_287 buffer, Matrix4f matrix,
        double x, double y, double z,
        float u, float v, int r, int g, int b, int a
    ) {
        // One vector is reused for all corners, which avoids an allocation per vertex.
        scratch.set((float) x, (float) y, (float) z);
        matrix.transformPosition(scratch);
        buffer.method_22912(scratch.x, scratch.y, scratch.z).method_22913(u, v).method_1336(r, g, b, a);
    }
}
