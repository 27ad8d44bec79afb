package com.evrizo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persistent configuration for the Dynamic Wind Particles mod.
 *
 * <p>The config is stored as JSON as {@code evrizo.json} in the Fabric config directory.
 * Fields are public and mutable so the in-game options screen can read/write
 * them directly. Call {@link #get()} to grab the singleton.</p>
 */
public final class EvriZoConfig {

    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("evrizo.json");

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Volatile keeps the double-checked lock in get() from publishing a partly built instance.
     */
    private static volatile EvriZoConfig INSTANCE;

    // --- General ---------------------------------------------------------
    public boolean enabled = true;
    public boolean firstPersonOnly = false;
    public boolean sprintOnly = false;
    public boolean disableUnderwater = false;
    public boolean disableSpectator = true;

    // --- Particle appearance --------------------------------------------
    public double density = 1.0;
    public double particleSize = 1.0;
    /** Alpha multiplier [0..1]. */
    public double opacity = 0.55;
    public int lifetime = 12;
    /** Hard cap on live wind particles. */
    public int maxParticles = 400;

    // --- Behaviour ------------------------------------------------------
    public double speedThreshold = 0.22;

    public static EvriZoConfig get() {
        // Reads the field once into a local, so the fast path does a single volatile read.
        EvriZoConfig local = INSTANCE;
        if (local == null) {
            synchronized (EvriZoConfig.class) {
                local = INSTANCE;
                if (local == null) {
                    local = load();
                    INSTANCE = local;
                }
            }
        }
        return local;
    }

    /**
     * Returns a new instance and never installs it. A missing file, an empty file (Gson returns
     * null) or any read or parse error falls back to defaults. Keys missing from the JSON keep
     * their field defaults.
     */
    public static EvriZoConfig load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                EvriZoConfig cfg = GSON.fromJson(json, EvriZoConfig.class);
                if (cfg != null) {
                    cfg.clamp();
                    return cfg;
                }
            }
        } catch (Exception e) {
            // Config load must never crash the game. Fall through to defaults.
            System.err.println("[DynamicEvriZo] Failed to read config, using defaults: " + e);
        }
        // Defaults are clamped too, so every returned instance is in range.
        EvriZoConfig defaults = new EvriZoConfig();
        defaults.clamp();
        return defaults;
    }

    public void save() {
        // Clamped before writing, so the file never holds out-of-range values. A write failure is
        // only logged, and the values in memory stay.
        clamp();
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            Files.writeString(CONFIG_PATH, GSON.toJson(this));
        } catch (IOException e) {
            System.err.println("[DynamicEvriZo] Failed to write config: " + e);
        }
    }

    public static void reload() {
        // Swaps the instance without the lock. Code still holding the old instance keeps using it.
        INSTANCE = load();
    }

    /** Clamp user-provided values to safe ranges. */
    public void clamp() {
        // Ranges here are wider than the screen's sliders, for example density up to 10 against a
        // slider that reaches 5. Example: maxParticles 9000 becomes 5000.
        this.density = clamp(this.density, 0.0, 10.0);
        this.particleSize = clamp(this.particleSize, 0.05, 10.0);
        this.opacity = clamp(this.opacity, 0.0, 1.0);
        // Lifetime has a floor of 1 and no upper cap.
        this.lifetime = Math.max(1, this.lifetime);
        this.maxParticles = Math.max(0, Math.min(this.maxParticles, 5000));
        this.speedThreshold = clamp(this.speedThreshold, 0.0, 100.0);
    }

    /**
     * Argument order is value, then min, then max.
     */
    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }
}
