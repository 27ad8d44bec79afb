/*
 * Builds an options screen whose toggles and sliders read from and write straight into the shared
 * EvriZoConfig instance, so edits apply in memory at once. method_25426 stacks widgets in one 320
 * px column centred on the screen, each helper adding a widget and returning the y for the next
 * row. Closing through method_25419, which the Done button also calls, saves and so clamps the
 * config, then shows the parent screen again. The reload button replaces the singleton with a copy
 * read from disk.
 */
package com.evrizo.config;

import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * Native {@link class_437} implementation of the Dynamic Wind Particles config UI.
 */
public final class WindConfigScreen extends class_437 {

    /**
     * Screen shown again by method_25419 when this one closes.
     */
    private final class_437 parent;

    public WindConfigScreen(class_437 parent) {
        super(class_2561.method_43471("evrizo.config.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        EvriZoConfig cfg = EvriZoConfig.get();

        int cx = this.field_22789 / 2;
        int colW = 320;
        int left = cx - colW / 2;

        // Rows stack downward from here: headings take 18 px, toggles and sliders 24 px, plus 8 px
        // between groups; with these rows the last slider ends at y 374, so the footer sits at
        // 386.
        int y = 40;

        y = addHeading(left, y, "evrizo.config.category.general");
        y = addToggle(left, y, colW, "evrizo.config.enabled",
                () -> cfg.enabled, v -> cfg.enabled = v,
                "evrizo.config.enabled.tooltip");
        y = addToggle(left, y, colW, "evrizo.config.firstPersonOnly",
                () -> cfg.firstPersonOnly, v -> cfg.firstPersonOnly = v,
                "evrizo.config.firstPersonOnly.tooltip");
        y = addToggle(left, y, colW, "evrizo.config.sprintOnly",
                () -> cfg.sprintOnly, v -> cfg.sprintOnly = v,
                "evrizo.config.sprintOnly.tooltip");
        y = addToggle(left, y, colW, "evrizo.config.disableUnderwater",
                () -> cfg.disableUnderwater, v -> cfg.disableUnderwater = v,
                "evrizo.config.disableUnderwater.tooltip");
        y = addToggle(left, y, colW, "evrizo.config.disableSpectator",
                () -> cfg.disableSpectator, v -> cfg.disableSpectator = v,
                "evrizo.config.disableSpectator.tooltip");
        y += 8;
        y = addHeading(left, y, "evrizo.config.category.particles");
        // Some slider bounds are narrower than clamp() allows, e.g. density slides over 0 to 5
        // while clamp keeps values up to 10.
        y = addSlider(left, y, colW, "evrizo.config.density",
                cfg.density, 0.0, 5.0, 0.05, v -> cfg.density = v, "%.2f",
                "evrizo.config.density.tooltip");
        y = addSlider(left, y, colW, "evrizo.config.particleSize",
                cfg.particleSize, 0.1, 5.0, 0.05, v -> cfg.particleSize = v, "%.2f",
                "evrizo.config.particleSize.tooltip");
        y = addSlider(left, y, colW, "evrizo.config.opacity",
                cfg.opacity, 0.0, 1.0, 0.01, v -> cfg.opacity = v, "%.2f",
                "evrizo.config.opacity.tooltip");
        // Integer fields use a double slider with step 1 or 10 and are rounded back to int in the
        // setter; the "%d" format makes the label round too.
        y = addSlider(left, y, colW, "evrizo.config.lifetime",
                cfg.lifetime, 1.0, 60.0, 1.0, v -> cfg.lifetime = (int) Math.round(v), "%d",
                "evrizo.config.lifetime.tooltip");
        y = addSlider(left, y, colW, "evrizo.config.maxParticles",
                cfg.maxParticles, 0.0, 2000.0, 10.0, v -> cfg.maxParticles = (int) Math.round(v), "%d",
                "evrizo.config.maxParticles.tooltip");
        y += 8;
        y = addHeading(left, y, "evrizo.config.category.movement");
        y = addSlider(left, y, colW, "evrizo.config.speedThreshold",
                cfg.speedThreshold, 0.0, 3.0, 0.01, v -> cfg.speedThreshold = v, "%.2f",
                "evrizo.config.speedThreshold.tooltip");

        // Footer buttons
        int by = y + 12;
        // (320 − 8) / 2 = 156, so the two buttons sit at left and left + 164 with an 8 px gap
        // between them.
        int halfW = (colW - 8) / 2;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("evrizo.config.reload"), b -> {
            // The lambdas built above captured the previous cfg, so once reload() swaps the
            // singleton they no longer write to the live config until the widgets are built again.
            EvriZoConfig.reload();
            this.method_41843();
        }).method_46434(left, by, halfW, 20)
          .method_46436(class_7919.method_47407(class_2561.method_43471("evrizo.config.reload.tooltip")))
          .method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> this.method_25419())
                .method_46434(left + halfW + 8, by, halfW, 20)
                .method_46431());
    }

    // ---- widget helpers ----

    private int addHeading(int x, int y, String key) {
        // Only moves the row position down 18 px; no widget is added for the heading.
        return y + 18;
    }

    private int addToggle(int x, int y, int w, String key,
                          Supplier<Boolean> getter,
                          Consumer<Boolean> setter,
                          String tooltipKey) {
        // A click flips the stored value through getter and setter, then reads the getter again so
        // the label shows what was actually stored.
        class_4185 btn = class_4185.method_46430(labelFor(key, getter.get()), b -> {
            setter.accept(!getter.get());
            b.method_25355(labelFor(key, getter.get()));
        }).method_46434(x, y, w, 20)
          .method_46436(class_7919.method_47407(class_2561.method_43471(tooltipKey)))
          .method_46431();
        this.method_37063(btn);
        return y + 24;
    }

    private int addSlider(int x, int y, int w, String key, double current,
                          double min, double max, double step,
                          DoubleConsumer setter,
                          String fmt, String tooltipKey) {
        // Maps the current value onto the slider's 0 to 1 position; e.g. density 1.0 over 0 to 5
        // gives 0.2, and maxParticles 400 over 0 to 2000 also gives 0.2.
        double initial = (current - min) / (max - min);
        class_2561 initialMsg = sliderLabelFor(key, current, fmt);
        class_357 slider = new class_357(x, y, w, 20, initialMsg, initial) {
            @Override
            protected void method_25346() {
                // The label uses the unsnapped value, so it can differ slightly from what the
                // setter stores.
                double val = min + this.field_22753 * (max - min);
                method_25355(WindConfigScreen.this.sliderLabelFor(key, val, fmt));
            }
            @Override
            protected void method_25344() {
                double val = min + this.field_22753 * (max - min);
                // Snaps to the nearest multiple of step before storing; e.g. opacity at position
                // 0.553 gives 0.553, which is 55.3 steps of 0.01, rounded to 55 steps, about 0.55.
                val = Math.round(val / step) * step;
                setter.accept(val);
            }
        };
        slider.method_47400(class_7919.method_47407(class_2561.method_43471(tooltipKey)));
        this.method_37063(slider);
        return y + 24;
    }

    private class_2561 labelFor(String key, boolean value) {
        return class_2561.method_43471(key)
                .method_27693(": ")
                .method_10852(value
                        ? class_2561.method_43471("options.on").method_27692(class_124.field_1060)
                        : class_2561.method_43471("options.off").method_27692(class_124.field_1061));
    }

    private class_2561 sliderLabelFor(String key, double val, String fmt) {
        // String.format with "%d" rejects a double, so integer formats receive the long from
        // Math.round instead.
        String num = fmt.equals("%d") ? String.format(fmt, Math.round(val)) : String.format(fmt, val);
        return class_2561.method_43471(key).method_27693(": " + num);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background comes first, then the title at y 16, then super draws the widgets on top;
        // in another order the background would cover them.
        this.method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // save() clamps before writing, so any out-of-range value set here is corrected both in
        // memory and on disk.
        EvriZoConfig.get().save();
        if (this.field_22787 != null) this.field_22787.method_1507(parent);
    }
}
