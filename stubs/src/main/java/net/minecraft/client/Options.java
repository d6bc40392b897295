package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft 26.2's options: the video options over their vanilla ranges (booleans, choices that
 * cycle, numbers that slide), saved to {@code options.txt} in the game directory as {@code key:value} lines.
 */
public class Options {
    private final List<OptionInstance<?>> all = new ArrayList<>();
    private final Minecraft minecraft;
    private final File optionsFile;
    /**
     * IntRange accepts every whole number from 10 to 260 here, while the real framerate limit
     * moves in steps of 10.
     */
    private final OptionInstance<Integer> framerateLimit = ints("options.framerateLimit", 10, 260, 120);
    private final OptionInstance<Boolean> enableVsync = bool("options.vsync", true);
    private final OptionInstance<String> inactivityFpsLimit = choice("options.inactivityFpsLimit", "afk", "minimized");
    /**
     * The GUI scale is fixed at 0 to 4 in this stub, while the real option's upper bound depends
     * on the window size.
     */
    private final OptionInstance<Integer> guiScale = add("options.guiScale", new OptionInstance.IntRange(0, 4, true), 0);
    private final OptionInstance<Boolean> fullscreen = bool("options.fullscreen", false);
    private final OptionInstance<Boolean> exclusiveFullscreen = bool("options.exclusiveFullscreen", false);
    private final OptionInstance<Double> gamma = doubles("options.gamma", 0.0, 1.0, 0.5);
    private final OptionInstance<String> preferredGraphicsBackend = choice("options.preferredGraphicsBackend", "default", "vulkan", "opengl");
    private final OptionInstance<String> graphicsPreset = choice("options.graphicsPreset", "fancy", "fast", "fabulous", "custom");
    private final OptionInstance<Integer> biomeBlendRadius = ints("options.biomeBlendRadius", 0, 7, 2);
    private final OptionInstance<Integer> renderDistance = ints("options.renderDistance", 2, 32, 12);
    private final OptionInstance<String> prioritizeChunkUpdates = choice("options.prioritizeChunkUpdates", "none", "player_affected", "nearby");
    private final OptionInstance<Integer> simulationDistance = ints("options.simulationDistance", 5, 32, 12);
    private final OptionInstance<Boolean> ambientOcclusion = bool("options.ao", true);
    private final OptionInstance<String> cloudStatus = choice("options.renderClouds", "fancy", "fast", "off");
    private final OptionInstance<String> particles = choice("options.particles", "all", "decreased", "minimal");
    private final OptionInstance<Integer> mipmapLevels = ints("options.mipmapLevels", 0, 4, 4);
    private final OptionInstance<Boolean> entityShadows = bool("options.entityShadows", true);
    private final OptionInstance<Double> entityDistanceScaling = doubles("options.entityDistanceScaling", 0.5, 5.0, 1.0);
    private final OptionInstance<Integer> menuBackgroundBlurriness = ints("options.menuBackgroundBlurriness", 0, 10, 5);
    private final OptionInstance<Integer> cloudRange = ints("options.renderCloudsDistance", 2, 128, 128);
    private final OptionInstance<Boolean> cutoutLeaves = bool("options.cutoutLeaves", true);
    private final OptionInstance<Boolean> improvedTransparency = bool("options.improvedTransparency", false);
    private final OptionInstance<TextureFilteringMethod> textureFiltering = add("options.textureFiltering", new OptionInstance.Enum<>(List.of(TextureFilteringMethod.values())), TextureFilteringMethod.NONE);
    private final OptionInstance<Integer> maxAnisotropyBit = ints("options.maxAnisotropy", 1, 3, 1);
    private final OptionInstance<Integer> weatherRadius = ints("options.weatherRadius", 3, 10, 10);
    private final OptionInstance<Boolean> showAutosaveIndicator = bool("options.autosaveIndicator", true);
    private final OptionInstance<Boolean> vignette = bool("options.vignette", true);
    private final OptionInstance<String> attackIndicator = choice("options.attackIndicator", "crosshair", "hotbar", "off");
    private final OptionInstance<Double> chunkSectionFadeInTime = doubles("options.chunkFade", 0.0, 2.0, 0.75);
    private final String startBackend = this.preferredGraphicsBackend.get();

    /**
     * This stub never reads options.txt, so every option starts at its initial value, while the
     * real Options loads the file on construction.
     */
    public Options(Minecraft minecraft, File gameDirectory) {
        this.minecraft = minecraft;
        this.optionsFile = new File(gameDirectory, "options.txt");
    }

    private <T> OptionInstance<T> add(String key, OptionInstance.ValueSet<T> values, T initialValue) {
        OptionInstance<T> option = new OptionInstance<>(
            key,
            OptionInstance.noTooltip(),
            (caption, value) -> genericValueLabel(caption, Component.literal(valueText(value))),
            values,
            initialValue,
            value -> {
            }
        );
        this.all.add(option);
        return option;
    }

    private OptionInstance<Boolean> bool(String key, boolean initialValue) {
        return add(key, new OptionInstance.Enum<>(List.of(true, false)), initialValue);
    }

    private OptionInstance<String> choice(String key, String... values) {
        return add(key, new OptionInstance.Enum<>(List.of(values)), values[0]);
    }

    private OptionInstance<Integer> ints(String key, int min, int max, int initialValue) {
        return add(key, new OptionInstance.IntRange(min, max), initialValue);
    }

    private OptionInstance<Double> doubles(String key, double min, double max, double initialValue) {
        return add(key, new OptionInstance.DoubleRange(min, max), initialValue);
    }

    private static String valueText(Object value) {
        if (value instanceof Boolean on) {
            return on ? "ON" : "OFF";
        }
        return value instanceof Double number ? String.format(Locale.ROOT, "%.2f", number) : String.valueOf(value);
    }

    public static Component genericValueLabel(Component caption, Component value) {
        return Component.literal(caption.getString() + ": " + value.getString());
    }

    /** A changed graphics backend only takes effect after a restart. */
    public boolean isRestartRequiredToApplyVideoSettings() {
        return !this.preferredGraphicsBackend.get().equals(this.startBackend);
    }

    /** Writes each option as {@code key:value} (the caption key less {@code options.}) and the preferred fullscreen mode. */
    public void save() {
        List<String> lines = new ArrayList<>();
        for (OptionInstance<?> option : this.all) {
            // Keys are the caption keys without the options. prefix, so options.vsync is written
            // as vsync:true and options.framerateLimit as framerateLimit:120, where the real file
            // writes enableVsync and maxFps. Choices are written as plain strings in place of the
            // real enum values.
            lines.add(option.toString().substring("options.".length()) + ":" + option.get());
        }
        this.minecraft.getWindow().getPreferredFullscreenVideoMode().ifPresent(mode -> lines.add(
            "fullscreenResolution:" + mode.getWidth() + "x" + mode.getHeight() + "@" + mode.getRefreshRate()
                + ":" + (mode.getRedBits() + mode.getGreenBits() + mode.getBlueBits())
        ));
        try {
            Files.write(this.optionsFile.toPath(), lines);
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }

    public OptionInstance<Integer> framerateLimit() {
        return this.framerateLimit;
    }

    public OptionInstance<Boolean> enableVsync() {
        return this.enableVsync;
    }

    public OptionInstance<String> inactivityFpsLimit() {
        return this.inactivityFpsLimit;
    }

    public OptionInstance<Integer> guiScale() {
        return this.guiScale;
    }

    public OptionInstance<Boolean> fullscreen() {
        return this.fullscreen;
    }

    public OptionInstance<Boolean> exclusiveFullscreen() {
        return this.exclusiveFullscreen;
    }

    public OptionInstance<Double> gamma() {
        return this.gamma;
    }

    public OptionInstance<String> preferredGraphicsBackend() {
        return this.preferredGraphicsBackend;
    }

    public OptionInstance<String> graphicsPreset() {
        return this.graphicsPreset;
    }

    public OptionInstance<Integer> biomeBlendRadius() {
        return this.biomeBlendRadius;
    }

    public OptionInstance<Integer> renderDistance() {
        return this.renderDistance;
    }

    public OptionInstance<String> prioritizeChunkUpdates() {
        return this.prioritizeChunkUpdates;
    }

    public OptionInstance<Integer> simulationDistance() {
        return this.simulationDistance;
    }

    public OptionInstance<Boolean> ambientOcclusion() {
        return this.ambientOcclusion;
    }

    public OptionInstance<String> cloudStatus() {
        return this.cloudStatus;
    }

    public OptionInstance<String> particles() {
        return this.particles;
    }

    public OptionInstance<Integer> mipmapLevels() {
        return this.mipmapLevels;
    }

    public OptionInstance<Boolean> entityShadows() {
        return this.entityShadows;
    }

    public OptionInstance<Double> entityDistanceScaling() {
        return this.entityDistanceScaling;
    }

    public OptionInstance<Integer> menuBackgroundBlurriness() {
        return this.menuBackgroundBlurriness;
    }

    public OptionInstance<Integer> cloudRange() {
        return this.cloudRange;
    }

    public OptionInstance<Boolean> cutoutLeaves() {
        return this.cutoutLeaves;
    }

    public OptionInstance<Boolean> improvedTransparency() {
        return this.improvedTransparency;
    }

    public OptionInstance<TextureFilteringMethod> textureFiltering() {
        return this.textureFiltering;
    }

    public OptionInstance<Integer> maxAnisotropyBit() {
        return this.maxAnisotropyBit;
    }

    public OptionInstance<Integer> weatherRadius() {
        return this.weatherRadius;
    }

    public OptionInstance<Boolean> showAutosaveIndicator() {
        return this.showAutosaveIndicator;
    }

    public OptionInstance<Boolean> vignette() {
        return this.vignette;
    }

    public OptionInstance<String> attackIndicator() {
        return this.attackIndicator;
    }

    public OptionInstance<Double> chunkSectionFadeInTime() {
        return this.chunkSectionFadeInTime;
    }
}
