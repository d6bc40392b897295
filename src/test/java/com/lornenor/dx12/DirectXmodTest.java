/*
 * Each test runs the game in this JVM through Launcher.run with its own temporary game directory.
 * It feeds a script of newline-separated commands and inspects the printed lines. Most runs go
 * through play, which puts "open video" ahead of the script and sets the window size; a few tests
 * call Launcher.run directly. The helpers take the text lines printed after the last "screen "
 * line and pick labels out by x, headings by y and colours by the third field, while fills counts
 * fill lines across the whole output. GPU tests put gl4dx12.backend and gl4dx12.caps into system
 * properties before a run, and clearGpu removes both after every test.
 */
package com.lornenor.dx12;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.fabricmc.loader.launch.Launcher;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mod's jobs, each driven through the Fabric Loader stand-in as a player would: typed commands in, printed
 * lines out. In the 640x480 window the rail's items are at y 74, 96, 118 and 140, the rows start at y 58, 21 apart,
 * and their labels are drawn at x 132.
 */
class DirectXmodTest {
    /**
     * A capability string in the key=value;... form that gl4dx12.caps carries. With it,
     * dxSupportPageReadsTheGpu expects the green headline, 40 green fills and no red ones.
     */
    private static final String FULL_CAPS = "featureLevel=12_2;raytracing=1.2;device5=1;meshShader=1;vrs=2;samplerFeedback=1.0";
    /**
     * Per the class comment's rail positions, (50, 100) hits the item at y 96 and DX_SUPPORT's
     * (50, 145) the one at y 140.
     */
    private static final String QUALITY = "click 50 100\n";
    private static final String DX_SUPPORT = "click 50 145\n";
    private static final String APPLY = "click 520 460\n";
    /**
     * Colours as GuiGraphicsExtractor prints them with #%08X: ARGB, upper-case, always eight
     * digits, so string equality against a text's third field or a fill line's end works.
     */
    private static final String WHITE = "#FFFFFFFF";
    private static final String DIM = "#FFA0A4A8";
    private static final String GREEN = "#FF7ED957";
    private static final String RED = "#FFE05C5C";
    private static final String YELLOW = "#FFFFD37A";

    /**
     * JUnit gives each test a fresh directory, but every play call within one test shares it, so
     * options.txt written by one run is what saved() reads afterwards.
     */
    @TempDir
    Path gameDir;

    @AfterEach
    void clearGpu() {
        // System properties are JVM-wide, and Launcher keeps one game loader per JVM, so a GPU
        // left set here would reach every later test.
        System.clearProperty("gl4dx12.backend");
        System.clearProperty("gl4dx12.caps");
    }

    /** Opens the video settings in a 640x480 window (or the given width and height) and plays the script. */
    private List<String> play(String script, String... size) throws Exception {
        // Indices 3 and 5 hold the width and height values that the size overrides replace.
        String[] args = {"--gameDir", this.gameDir.toString(), "--width", "640", "--height", "480"};
        // Only exactly two size strings take effect; any other count keeps 640x480. For example,
        // play(s, "480", "270") gives {"--width", "480", "--height", "270"}.
        if (size.length == 2) {
            args[3] = size[0];
            args[5] = size[1];
        }
        return Launcher.run("open video\n" + script, args);
    }

    /** Opens the DX Support page on a pretend GPU and plays the script. */
    private List<String> playOnGpu(String backend, String caps, String script, String... size) throws Exception {
        System.setProperty("gl4dx12.backend", backend);
        // A null caps leaves gl4dx12.caps unset, so the run sees no capability string at all
        // rather than an empty one.
        if (caps != null) {
            System.setProperty("gl4dx12.caps", caps);
        }
        return play(DX_SUPPORT + script, size);
    }

    /** The last frame's texts, each as {X, Y, #COLOR, text}. */
    private static List<String[]> frame(List<String> lines) {
        // Finds the index of the last "screen " line, so only what follows it counts as the last
        // frame. orElseThrow fails the test when no screen line was printed.
        int start = IntStream.range(0, lines.size()).filter(i -> lines.get(i).startsWith("screen ")).max().orElseThrow();
        // split with a limit of 4 keeps spaces inside the text. For example, "text 558 232
        // #FFA0A4A8 DirectX 12" becomes {"558", "232", "#FFA0A4A8", "DirectX 12"}.
        return lines.subList(start, lines.size()).stream()
            .filter(l -> l.startsWith("text "))
            .map(l -> l.substring(5).split(" ", 4))
            .toList();
    }

    private static List<String> texts(List<String> lines) {
        return frame(lines).stream().map(t -> t[3]).toList();
    }

    /** The option rows' labels in the last frame. */
    private static List<String> rows(List<String> lines) {
        // Only the x position decides what counts as a row. In the 480-wide window labels sit at x
        // 130 instead, so the tests there use look rather than rows.
        return frame(lines).stream().filter(t -> t[0].equals("132")).map(t -> t[3]).toList();
    }

    /** The content's heading in the last frame. */
    private static String heading(List<String> lines) {
        // The first text at y 36 is taken. Null means nothing was drawn at that height.
        return frame(lines).stream().filter(t -> t[1].equals("36")).map(t -> t[3]).findFirst().orElse(null);
    }

    /** Where and how a text is drawn in the last frame: "X Y #COLOR", or null when it is not. */
    private static String look(List<String> lines, String text) {
        // Only the first text that matches is reported, so a string drawn twice gives its earliest
        // position.
        return frame(lines).stream().filter(t -> t[3].equals(text)).map(t -> t[0] + " " + t[1] + " " + t[2])
            .findFirst().orElse(null);
    }

    /** The DX Support page's headline lines, drawn in its colour. */
    private static List<String> headline(List<String> lines, String color) {
        // Each wrapped line of the headline is its own text, so callers join the results back with
        // spaces to compare the whole sentence.
        return frame(lines).stream().filter(t -> t[2].equals(color)).map(t -> t[3]).toList();
    }

    private static long fills(List<String> lines, String color) {
        // Counts over every printed line, not just the last frame, matching "fill " at the start
        // and the colour at the end.
        return lines.stream().filter(l -> l.startsWith("fill ") && l.endsWith(color)).count();
    }

    private String saved() throws IOException {
        // Throws NoSuchFileException when no run has saved yet.
        return Files.readString(this.gameDir.resolve("options.txt"));
    }

    @Test
    void openingVideoSettingsGivesTheModsScreen() throws Exception {
        List<String> lines = play("frame\n");
        assertTrue(lines.contains("screen Dx12VideoSettingsScreen"), lines::toString);
        assertTrue(texts(lines).containsAll(List.of("Search options...", "DirectX 12", "DirectXmod", "DX Support")));
        assertEquals("options.video.display.header", heading(lines));
        assertEquals(9, rows(lines).size());
        assertEquals("options.fullscreen.resolution", rows(lines).get(0));
    }

    @Test
    void optionsListRowsAndHeadersAreReLaid() throws Exception {
        // Each widget line reads as x, y, width, label. Vsync and fullscreen share y 59 as two
        // 155-wide halves (160 + 155 + 10 gap = 325), and gamma spans both at 310.
        List<String> lines = Launcher.run("list\n", "--gameDir", this.gameDir.toString(), "--width", "640");
        assertEquals(List.of(
            "widget 160 38 168 options.video.display.header",
            "widget 160 59 155 options.vsync: ON",
            "widget 325 59 155 options.fullscreen: OFF",
            "widget 160 84 310 options.gamma: 0.50"
        ), lines.stream().filter(l -> l.startsWith("widget ")).toList());
    }

    @Test
    void konkreteSeesAModernBackend() throws Exception {
        System.setProperty("gl4dx12.backend", "OpenGL");
        assertTrue(Launcher.run("konkrete\n", "--gameDir", this.gameDir.toString()).contains("konkrete true"));
    }

    @Test
    void railShowsEachCategory() throws Exception {
        List<String> lines = play(QUALITY + "frame\n");
        assertEquals("options.video.quality.header", heading(lines));
        assertEquals(18, rows(lines).size());
        // Clicking y 120 lands on the rail item at y 118, and y 78 later lands on the one at y 74.
        lines = play("click 50 120\nframe\n");
        assertEquals("options.video.preferences.header", heading(lines));
        assertEquals(List.of("options.autosaveIndicator", "options.vignette", "options.attackIndicator", "options.chunkFade"), rows(lines));
        assertEquals("DX Support", heading(play(DX_SUPPORT + "frame\n")));
        assertEquals("options.video.display.header", heading(play(DX_SUPPORT + "click 50 78\nframe\n")));
    }

    @Test
    void searchFiltersEveryCategoryByLabel() throws Exception {
        assertEquals("Search: ackx", heading(play("click 20 12\ntype ackx\nframe\n")));
        // 259 is the GLFW Backspace code, removing the last typed character; the test then expects
        // three rows whose labels contain "ack".
        List<String> lines = play("click 20 12\ntype ackx\nkey 259\nframe\n");
        assertEquals("Search: ack", heading(lines));
        assertEquals(List.of("options.preferredGraphicsBackend", "options.menuBackgroundBlurriness", "options.attackIndicator"), rows(lines));

        // 257 is Enter, after which the typed "x" no longer reaches the search, so the heading
        // stays "Search: ack".
        lines = play("click 20 12\ntype ack\nkey 257\ntype x\nframe\n");
        assertEquals("Search: ack", heading(lines));
        // 256 is Escape. Here it empties the search, and the display heading returns.
        lines = play("click 20 12\ntype ack\nkey 256\nframe\n");
        assertEquals("options.video.display.header", heading(lines));
        assertTrue(lines.contains("screen Dx12VideoSettingsScreen"));
        // Backspacing the only character empties the search and returns to the category that was
        // open before, Quality.
        lines = play(QUALITY + "click 20 12\ntype a\nkey 259\nframe\n");
        assertEquals("options.video.quality.header", heading(lines));
    }

    @Test
    void rowsChangeTheirOptions() throws Exception {
        // Display: vsync (y 100) flips, the backend (y 226) is read-only, gamma's slider (y 205) runs from x 498 to 588.
        List<String> lines = play("click 200 105\nclick 200 230\nframe\n" + APPLY);
        // Two clicks produce one click sound, so the read-only backend row plays none.
        assertEquals(1, lines.stream().filter(l -> l.equals("sound minecraft:ui.button.click")).count());
        assertTrue(lines.contains("text 558 232 " + DIM + " DirectX 12"));
        assertTrue(saved().contains("vsync:false\n"));

        // Dragging from the slider's left end at 498 to its right end at 588 sets gamma to 1.0,
        // and options.txt holds it without a click on Apply.
        play("click 498 210\ndrag 588 210\nrelease 588 210\n");
        assertTrue(saved().contains("gamma:1.0\n"));

        // Quality: the graphics preset (y 58) steps forward, and back with shift; filtering (y 373) enables anisotropy (y 394).
        lines = play(QUALITY + "click 200 60\nframe\nshift down\nclick 200 60\nclick 200 60\nframe\n");
        assertTrue(lines.contains("text 594 64 #FFFFFFFF fast"), lines::toString);
        // Values end at x 618: "fast" is 4 × 6 = 24 px wide from 594, and "custom" is 36 px wide
        // from 582.
        assertEquals("582 64 " + WHITE, look(lines, "custom"));
        assertEquals("132 400 " + DIM, look(play(QUALITY + "frame\n"), "options.maxAnisotropy"));
        // Two clicks on the filtering row are needed before anisotropy turns from dim to white.
        assertEquals("132 400 " + WHITE, look(play(QUALITY + "click 200 375\nclick 200 375\nframe\n"), "options.maxAnisotropy"));
    }

    @Test
    void wheelScrollsByRowsWithinTheList() throws Exception {
        // 480x270: the Quality list shows rows from y 58 to 238.
        String down = "scroll 300 150 -1\n".repeat(30);
        // Scrolling up at the top changes nothing, and the first label stays at y 64, 6 below the
        // row top of 58.
        assertEquals("130 64 " + WHITE, look(play(QUALITY + "scroll 300 150 1\nframe\n", "480", "270"), "options.graphicsPreset"));
        // One notch moves exactly one row, so biomeBlendRadius takes the top slot.
        assertEquals("130 64 " + WHITE, look(play(QUALITY + "scroll 300 150 -1\nframe\n", "480", "270"), "options.biomeBlendRadius"));
        assertEquals("130 223 " + WHITE, look(play(QUALITY + down + "frame\n", "480", "270"), "options.weatherRadius"));
        // The same 30 notches back up return the list to its starting position.
        assertEquals("130 64 " + WHITE, look(play(QUALITY + down + "scroll 300 150 1\n".repeat(30) + "frame\n", "480", "270"), "options.graphicsPreset"));
    }

    @Test
    void applySavesAndEachWayOutGoesBack() throws Exception {
        play("click 200 105\n" + APPLY);
        assertTrue(saved().contains("vsync:false\n"));
        // The three exits are the button at (570, 460), the top-right corner at (620, 10) and
        // Escape (256).
        for (String out : List.of("click 570 460", "click 620 10", "key 256")) {
            List<String> lines = play(out + "\nframe\n");
            assertEquals("screen OptionsScreen", lines.get(0), out);
        }
    }

    @Test
    void fullscreenResolutionPicksTheMonitorsModes() throws Exception {
        // The slider starts at x 366 while the value reads "current", at x 258 once it names a mode.
        List<String> lines = play("click 411 60\nframe\n");
        assertEquals("354 64 " + WHITE, look(lines, "options.fullscreen.entry(1920, 1080, 60, 24)"));
        // Dragging left from 411 to 348 picks a larger mode. It is saved as
        // WIDTHxHEIGHT@RATE:BITS, with 24 being the 8 + 8 + 8 colour bits.
        play("click 411 60\ndrag 348 60\nrelease 348 60\n");
        assertTrue(saved().contains("fullscreenResolution:2560x1440@144:24\n"));
        // A click at 366, the position that reads "current", followed by Apply removes the
        // fullscreenResolution line from options.txt.
        play("click 366 60\n" + APPLY);
        assertFalse(saved().contains("fullscreenResolution"));
    }

    @Test
    void dxSupportPageReadsTheGpu() throws Exception {
        List<String> lines = playOnGpu("DX12", FULL_CAPS, "frame fills\n");
        assertEquals("Congratulations! Your GPU fully supports all DirectX 12 features!", String.join(" ", headline(lines, GREEN)));
        assertTrue(texts(lines).containsAll(List.of("GPU: Stand-in GPU", "Tier 1", "Tier 2", "1.0")));
        // Ten entries with four green fills each.
        assertEquals(10 * 4, fills(lines, GREEN));
        assertEquals(0, fills(lines, RED));

        lines = playOnGpu("DX12", "featureLevel=12_1;raytracing=1.1;device5=1;meshShader=none;vrs=1;samplerFeedback=0.9", "frame fills\n");
        assertEquals("Your GPU supports up to DirectX 12.1; some DX12 Ultimate features are unavailable.",
            String.join(" ", headline(lines, YELLOW)));
        assertTrue(texts(lines).containsAll(List.of("-", "Tier 1", "0.9")));
        // With these capabilities, 7 entries have four green fills each and 3 have eight red fills
        // each.
        assertEquals(7 * 4, fills(lines, GREEN));
        assertEquals(3 * 8, fills(lines, RED));

        // A Vulkan backend gives the red headline and hides the version table, even with full
        // capabilities.
        lines = playOnGpu("Vulkan", FULL_CAPS, "frame\n");
        assertEquals("DirectX 12 backend is not active (Vulkan); DX12 features are unavailable.", String.join(" ", headline(lines, RED)));
        assertFalse(texts(lines).contains("Direct3D Versions"));

        lines = playOnGpu("DX12", FULL_CAPS, "lang zh_cn\nframe\n");
        assertTrue(texts(lines).containsAll(List.of("DX 支持", "恭喜你！你的显卡完全支持 DX12 的所有特性！", "显卡：Stand-in GPU", "网格着色器 Mesh Shader")));

        // In a 480x270 window, one notch down brings the FL 11_0 entry to y 95.
        assertEquals("130 95 " + WHITE, look(playOnGpu("DX12", FULL_CAPS, "scroll 300 150 -1\nframe\n", "480", "270"), "DirectX 12 (FL 11_0)"));
    }

    @Test
    void capabilityStringsHeadlinesAndCaptions() throws Exception {
        // Bad numbers and missing keys read as 0 or unsupported: only FL 11_0 (from 12_0) stands.
        List<String> lines = playOnGpu("DX12", "featureLevel=12_x;raytracing=one;vrs=;samplerFeedback=2.0;junk", "frame fills\n");
        assertEquals("Your GPU supports up to DirectX 12.0; some DX12 Ultimate features are unavailable.",
            String.join(" ", headline(lines, YELLOW)));
        // Three entries show "-", one has green fills and nine have red.
        assertEquals(3, texts(lines).stream().filter("-"::equals).count());
        assertEquals(4, fills(lines, GREEN));
        assertEquals(9 * 8, fills(lines, RED));

        // A long headline wraps at spaces to the narrow content width (100 px here).
        lines = playOnGpu("OpenGL", null, "frame\n", "200", "270");
        List<String> headline = headline(lines, RED);
        assertEquals("DirectX 12 backend is not active (OpenGL); DX12 features are unavailable.", String.join(" ", headline));
        // At 6 px a character, no wrapped line may exceed 100 px, that is 16 characters, and the
        // sentence needs more than four lines.
        assertTrue(headline.size() > 4 && headline.stream().allMatch(line -> line.length() * 6 <= 100), headline::toString);

        // A row's value is its button's text less the caption and colon.
        lines = play("frame\n");
        assertTrue(texts(lines).containsAll(List.of("options.fullscreen.current", "0.50", "afk")));
        // No drawn text keeps a "caption: " prefix.
        assertTrue(texts(lines).stream().noneMatch(t -> t.contains(": ")));
    }
}
