/*
 * Draws a complete video settings page by hand on every frame instead of through child widgets.
 * layout() recomputes all geometry from the screen size, then the top bar, category rail, content
 * list and footer buttons are painted, and the mouse and key handlers hit-test against those same
 * stored coordinates. Option rows wrap OptionInstance values and are rebuilt on each init; the
 * visible subset comes from either the selected category or a case-insensitive label search. A
 * fourth page lists DirectX 12 feature support, read from the render device and a native
 * capability string, then cached. Scroll offset, search text, focus and drag state are fields that
 * the event handlers change and the next frame reads.
 */
package com.lornenor.dx12.gui;

import com.mojang.blaze3d.platform.Monitor;
import com.mojang.blaze3d.platform.VideoMode;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.DeviceInfo;
import com.mojang.blaze3d.systems.RenderSystem;
import com.lornenor.dx12.dx12.Dx12Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.TextureFilteringMethod;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * A replacement video settings screen with a top bar (search field, backend
 * name, close button), a nav rail of categories and a scrollable content list.
 *
 * <p>Every option is a vanilla {@link OptionInstance} (except the locally built
 * fullscreen-resolution one), re-wrapped into our own immediate-mode rows: a
 * boolean flips on click, a sliderable value is dragged directly, and other
 * values step through on click. Vanilla categories use translated labels; the
 * extra DX support page shows the GPU's DirectX 12 feature support in Chinese
 * or English depending on the selected language.
 */
public class Dx12VideoSettingsScreen extends VideoSettingsScreen {
    /**
     * Pixel sizes shared by drawing and hit-testing. ROW_HEIGHT is also the row pitch in the
     * scroll math and the wheel step, so changing it changes maxScroll and how far one notch
     * moves.
     */
    private static final int TOP_BAR_HEIGHT = 28;
    private static final int ROW_HEIGHT = 21;
    private static final int CONTROL_RIGHT_PADDING = 6;
    private static final int SLIDER_WIDTH = 90;
    private static final int SLIDER_HEIGHT = 10;
    private static final int SLIDER_THUMB_WIDTH = 4;
    private static final int VALUE_GAP = 6;
    private static final int CHECKBOX_SIZE = 10;

    /**
     * Colours are ARGB ints with alpha in the top byte, as GuiGraphicsExtractor.fill and text
     * expect; the background constants use partial alpha so the vanilla backdrop shows through.
     */
    private static final int TEXT = 0xFFFFFFFF;
    private static final int TEXT_DIM = 0xFFA0A4A8;
    private static final int ACCENT = 0xFF4FC3F7;
    private static final int ROW_BG = 0x40000000;
    private static final int ROW_BG_HOVER = 0xE0000000;
    private static final int FIELD_BG = 0x60000000;
    private static final int FIELD_BORDER = 0x30FFFFFF;
    private static final int NAV_HOVER = 0x18FFFFFF;
    private static final int NAV_SELECTED = 0x33FFFFFF;

    /** Fullscreen resolution option built against the best monitor. */
    private OptionInstance<Integer> fullscreenResolution;

    /**
     * Every option row from all three vanilla categories; shownRows filters this list on each call
     * and keeps its order.
     */
    private final List<Row> allRows = new ArrayList<>();
    /**
     * Selected nav page; ignored for content and highlighting while the search text is non-empty.
     */
    private Category category = Category.DISPLAY;
    /**
     * Pixel offset into the current list, kept within 0..maxScroll by layout every frame and by
     * mouseScrolled.
     */
    private int scroll;
    /**
     * Set by layout from the row count of the page being shown; 0 means the list fits and no
     * scroll bar is drawn.
     */
    private int maxScroll;
    /**
     * Typed query; once non-empty it replaces the category view and the support page with matches
     * across all categories.
     */
    private String search = "";
    private boolean searchFocused;

    // Geometry, recomputed every frame.
    private int navX;
    private int navY;
    private int navW;
    private int navH;
    private int contentX;
    private int contentY;
    private int contentW;
    private int contentH;
    private int searchX;
    private int searchY;
    private int searchW;
    private int searchH;
    private int closeX;
    private int closeY;
    private int applyX;
    private int applyY;
    private int applyW;
    private int applyH;
    private int doneX;
    private int doneY;
    private int doneW;
    private int doneH;

    /** Slider row being dragged with the mouse, if any. */
    private Row draggingRow;

    /**
     * Only forwards to the vanilla screen; every control is built in init and drawn by this class.
     */
    public Dx12VideoSettingsScreen(Screen lastScreen, Minecraft minecraft, Options options) {
        super(lastScreen, minecraft, options);
    }

    @Override
    protected void init() {
        // super.init is not called, so no vanilla widgets are created; clearing drops any left
        // from an earlier init.
        clearWidgets();
        scroll = 0;
        searchFocused = false;
        draggingRow = null;
        // Must run before buildRows, since displayOptions puts this option into the Display list
        // and List.of rejects a null element.
        buildFullscreenResolutionOption();
        buildRows();
    }

    private void buildFullscreenResolutionOption() {
        Window window = this.minecraft.getWindow();
        Monitor monitor = window.findBestMonitor();
        // Index into the monitor's mode list, or -1 for the current desktop mode, the same
        // encoding the option's range uses.
        int initialValue;
        if (monitor == null) {
            initialValue = -1;
        } else {
            Optional<VideoMode> preferred = window.getPreferredFullscreenVideoMode();
            // An unset preferred mode yields -1 through orElse.
            initialValue = preferred.map(monitor::indexOfMode).orElse(-1);
        }
        // Range is -1..modeCount-1, for example -1..4 on a monitor with five modes; with no
        // monitor the range collapses to -1..-1, the label reads unavailable, and the setter does
        // nothing.
        this.fullscreenResolution = new OptionInstance<>(
            "options.fullscreen.resolution",
            OptionInstance.noTooltip(),
            (caption, value) -> {
                if (monitor == null) {
                    return Component.translatable("options.fullscreen.unavailable");
                } else if (value == -1) {
                    return Options.genericValueLabel(caption, Component.translatable("options.fullscreen.current"));
                } else {
                    // Value 2 labels with mode(2)'s width, height and refresh rate, and its red,
                    // green and blue bit counts summed, for example 8+8+8 = 24.
                    VideoMode videoMode = monitor.mode(value);
                    return Options.genericValueLabel(
                        caption,
                        Component.translatable(
                            "options.fullscreen.entry",
                            videoMode.getWidth(),
                            videoMode.getHeight(),
                            videoMode.getRefreshRate(),
                            videoMode.getRedBits() + videoMode.getGreenBits() + videoMode.getBlueBits()
                        )
                    );
                }
            },
            new OptionInstance.IntRange(-1, monitor != null ? monitor.modeCount() - 1 : -1),
            initialValue,
            value -> {
                if (monitor != null) {
                    // Changes take effect here through the window's preferred mode, -1 clearing
                    // the preference.
                    window.setPreferredFullscreenVideoMode(value == -1 ? Optional.empty() : Optional.of(monitor.mode(value)));
                }
            }
        );
    }

    private void buildRows() {
        // Cleared first so a repeated init does not duplicate rows; each row is tagged with its
        // page for shownRows.
        this.allRows.clear();
        for (OptionInstance<?> option : displayOptions()) {
            this.allRows.add(new Row(option, Category.DISPLAY));
        }
        for (OptionInstance<?> option : qualityOptions()) {
            this.allRows.add(new Row(option, Category.QUALITY));
        }
        for (OptionInstance<?> option : preferenceOptions()) {
            this.allRows.add(new Row(option, Category.PREFERENCES));
        }
    }

    /**
     * The order here is the display order on the Display page.
     */
    private List<OptionInstance<?>> displayOptions() {
        Options opts = this.options;
        return List.of(
            this.fullscreenResolution,
            opts.framerateLimit(),
            opts.enableVsync(),
            opts.inactivityFpsLimit(),
            opts.guiScale(),
            opts.fullscreen(),
            opts.exclusiveFullscreen(),
            opts.gamma(),
            opts.preferredGraphicsBackend()
        );
    }

    private List<OptionInstance<?>> qualityOptions() {
        Options opts = this.options;
        return List.of(
            opts.graphicsPreset(),
            opts.biomeBlendRadius(),
            opts.renderDistance(),
            opts.prioritizeChunkUpdates(),
            opts.simulationDistance(),
            opts.ambientOcclusion(),
            opts.cloudStatus(),
            opts.particles(),
            opts.mipmapLevels(),
            opts.entityShadows(),
            opts.entityDistanceScaling(),
            opts.menuBackgroundBlurriness(),
            opts.cloudRange(),
            opts.cutoutLeaves(),
            opts.improvedTransparency(),
            opts.textureFiltering(),
            opts.maxAnisotropyBit(),
            opts.weatherRadius()
        );
    }

    /** A small mix of the remaining translatable preference options. */
    private List<OptionInstance<?>> preferenceOptions() {
        Options opts = this.options;
        // Order here is the display order on the Preferences page.
        return List.of(
            opts.showAutosaveIndicator(),
            opts.vignette(),
            opts.attackIndicator(),
            opts.chunkSectionFadeInTime()
        );
    }

    /**
     * Overridden with no body, so the parent's per-tick work does not run for this screen.
     */
    @Override
    public void tick() {
    }

    /**
     * Left empty because layout recomputes every position at the start of each frame.
     */
    @Override
    protected void repositionElements() {
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Must come first so geometry and maxScroll match the current window size before anything
        // is drawn; the draws that follow paint in order, later ones on top.
        layout();
        graphics.fill(0, 0, this.width, TOP_BAR_HEIGHT, 0x90000000);
        graphics.fill(0, TOP_BAR_HEIGHT - 1, this.width, TOP_BAR_HEIGHT, FIELD_BORDER);
        drawTopBar(graphics, mouseX, mouseY);
        drawNav(graphics, mouseX, mouseY);
        drawContent(graphics, mouseX, mouseY);
        drawFooter(graphics, mouseX, mouseY);
    }

    private void layout() {
        // Worked example at 480x270: navW = clamp(80, 104, 170) = 104, navY = 36, navH = 270-36-34
        // = 200, searchW = min(170, max(110, 118)) = 118.
        this.navW = Mth.clamp(this.width / 6, 104, 170);
        this.navX = 6;
        this.navY = TOP_BAR_HEIGHT + 8;
        this.navH = Math.max(20, this.height - this.navY - 34);

        this.searchX = 8;
        this.searchY = 6;
        this.searchW = Math.min(170, Math.max(110, this.navW + 14));
        this.searchH = 16;

        this.closeX = this.width - 22;
        this.closeY = 7;

        // Same 480x270 example: contentX = 6+104+14 = 124, contentY = 32, contentW = 480-124-8 =
        // 348, contentH = 270-32-32 = 206.
        this.contentX = this.navX + this.navW + 14;
        this.contentY = TOP_BAR_HEIGHT + 4;
        this.contentW = Math.max(120, this.width - this.contentX - 8);
        this.contentH = Math.max(40, this.height - this.contentY - 32);

        this.applyH = 18;
        this.doneH = 18;
        // The widths come from the same strings drawFooter draws, so the button boxes fit their
        // labels; Apply sits 6 px left of Done, and both sit 6 px above the bottom edge.
        this.applyW = this.font.width("Apply") + 18;
        this.doneW = this.font.width(CommonComponents.GUI_DONE) + 18;
        this.doneX = this.width - 8 - this.doneW;
        this.doneY = this.height - 6 - this.doneH;
        this.applyX = this.doneX - 6 - this.applyW;
        this.applyY = this.doneY;

        List<Row> shown = shownRows();
        if (isSupportPage()) {
            // The support list starts below a header whose height depends on the wrapped headline,
            // so its visible height is measured from supportListTop.
            int visibleHeight = Math.max(0, this.contentY + this.contentH - supportListTop());
            this.maxScroll = Math.max(0, supportEntries().size() * ROW_HEIGHT - visibleHeight);
        } else {
            // Heading band of 26 px, plus 12 for the restart notice; drawContent and rowAt use the
            // same offset for listTop. With 206 px of content, 180 remain, so the 9 Display rows
            // (189 px) give maxScroll 9.
            int headH = 26 + (this.options.isRestartRequiredToApplyVideoSettings() ? 12 : 0);
            int visibleHeight = Math.max(0, this.contentH - headH);
            this.maxScroll = Math.max(0, shown.size() * ROW_HEIGHT - visibleHeight);
        }
        // Clamping keeps scroll valid after a page switch, a new search or a resize shrinks the
        // list.
        this.scroll = Mth.clamp(this.scroll, 0, this.maxScroll);
    }

    private void drawTopBar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Search field
        graphics.fill(this.searchX, this.searchY, this.searchX + this.searchW, this.searchY + this.searchH, FIELD_BG);
        // The border brightens while the field has keyboard focus.
        graphics.outline(this.searchX, this.searchY, this.searchW, this.searchH, this.searchFocused ? 0x80FFFFFF : FIELD_BORDER);
        int gx = this.searchX + 5;
        int gy = this.searchY + 5;
        // Magnifier glyph: a 7x7 outline with a short bar at its lower right.
        graphics.outline(gx, gy, 7, 7, this.searchFocused ? TEXT : TEXT_DIM);
        graphics.fill(gx + 6, gy + 6, gx + 10, gy + 7, TEXT_DIM);

        // Placeholder text is shown in a darker grey when the query is empty.
        String text = this.search.isEmpty() ? "Search options..." : this.search;
        int textColor = this.search.isEmpty() ? 0xFF70757A : TEXT;
        graphics.text(this.font, text, this.searchX + 18, this.searchY + 4, textColor);
        // Blinks on 500 ms halves of the clock; with an empty query the caret sits after the
        // placeholder, since its x comes from the width of the drawn text.
        if (this.searchFocused && (System.currentTimeMillis() / 500L) % 2L == 0L) {
            int caretX = this.searchX + 18 + this.font.width(text);
            graphics.fill(caretX, this.searchY + 3, caretX + 1, this.searchY + 13, TEXT);
        }

        // Backend readout in the accent colour
        Component backend = Component.literal("DirectX 12");
        int backendW = this.font.width(backend);
        graphics.text(this.font, backend, this.closeX - 10 - backendW, this.searchY + 4, ACCENT);

        // Close (X)
        boolean closeHover = isInside(mouseX, mouseY, this.closeX - 3, this.closeY - 2, 14, 14);
        int xColor = closeHover ? TEXT : TEXT_DIM;
        // Two 8-pixel diagonals of single pixels, at i and 7-i, form the X.
        for (int i = 0; i < 8; i++) {
            graphics.fill(this.closeX + i, this.closeY + i, this.closeX + i + 1, this.closeY + i + 1, xColor);
            graphics.fill(this.closeX + 7 - i, this.closeY + i, this.closeX + 8 - i, this.closeY + i + 1, xColor);
        }
    }

    private void drawNav(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Rail backdrop
        graphics.fill(this.navX, this.navY, this.navX + this.navW, this.navY + this.navH, 0x28000000);

        // Logo tile + product name
        int bx = this.navX + 10;
        int by = this.navY + 8;
        // Decides only the literal DX page label; the vanilla categories use translation keys.
        boolean zh = isChinese();
        graphics.fill(bx, by + 1, bx + 10, by + 11, 0x593F8FD0);
        graphics.fill(bx + 2, by + 3, bx + 8, by + 9, ACCENT);
        graphics.text(this.font, "DirectXmod", bx + 15, by + 1, TEXT);
        graphics.text(this.font, "26.2", bx + 15, by + 12, TEXT_DIM);

        // Category items; the DX support page comes last.
        int itemY = this.navY + 8 + 30;
        for (Category cat : Category.values()) {
            // Nothing appears selected while a search is active, because the content then ignores
            // the category.
            boolean sel = this.search.isEmpty() && cat == this.category;
            boolean hover = isInside(mouseX, mouseY, this.navX + 10, itemY, this.navW - 20, ROW_HEIGHT - 1);
            int bg = sel ? NAV_SELECTED : hover ? NAV_HOVER : 0;
            if (bg != 0) {
                graphics.fill(this.navX + 10, itemY, this.navX + this.navW - 10, itemY + ROW_HEIGHT - 1, bg);
            }
            if (sel) {
                // A 2-pixel accent stripe on the left edge marks the selected item.
                graphics.fill(this.navX + 10, itemY, this.navX + 12, itemY + ROW_HEIGHT - 1, ACCENT);
            }
            graphics.text(this.font, cat.label(zh), this.navX + 20, itemY + 6, sel ? TEXT : TEXT_DIM);
            itemY += ROW_HEIGHT + 1;
        }
    }

    private void drawContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The support page draws its own header and list and skips the option rows entirely.
        if (isSupportPage()) {
            drawSupportPage(graphics);
            return;
        }

        List<Row> shown = shownRows();
        boolean restart = this.options.isRestartRequiredToApplyVideoSettings();

        // While searching, the heading echoes the query instead of the category name.
        Component heading = this.search.isEmpty() ? this.category.label(isChinese()) : Component.literal("Search: " + this.search);
        graphics.centeredText(this.font, heading, this.contentX + this.contentW / 2, this.contentY + 4, TEXT);
        if (restart) {
            graphics.centeredText(
                this.font,
                Component.translatable("options.restartRequired"),
                this.contentX + this.contentW / 2,
                this.contentY + 16,
                0xFFFFD37A
            );
        }

        // Must equal the header height used in layout and the listTop in rowAt, or scrolling
        // limits and clicks fall out of step with the drawn rows.
        int listTop = this.contentY + 26 + (restart ? 12 : 0);
        int listX = this.contentX;
        int listW = this.contentW - 8;
        int rowRight = listX + listW;

        // The scissor clips rows scrolled partly above listTop or below the content bottom.
        graphics.enableScissor(this.contentX, listTop, this.contentX + this.contentW, this.contentY + this.contentH);
        for (int i = 0; i < shown.size(); i++) {
            Row row = shown.get(i);
            // Example: with a 21 px pitch and scroll 9, row 3 starts at listTop+63-9 = listTop+54.
            int rowY = listTop + i * ROW_HEIGHT - this.scroll;
            // Rows fully outside the visible band are skipped instead of drawn and clipped.
            if (rowY + ROW_HEIGHT <= listTop || rowY >= this.contentY + this.contentH) {
                continue;
            }
            // Hover also requires the mouse inside the visible band, so a clipped row is not
            // highlighted from under the heading.
            boolean hover = isInside(mouseX, mouseY, listX, Math.max(rowY, listTop), listW, ROW_HEIGHT)
                && mouseY >= listTop && mouseY < this.contentY + this.contentH;
            drawRow(graphics, row, listX, rowY, rowRight, hover);
        }
        graphics.disableScissor();

        drawScrollBar(graphics, listTop);
    }

    private void drawScrollBar(GuiGraphicsExtractor graphics, int trackTop) {
        // Also guards the division by maxScroll below.
        if (this.maxScroll <= 0) {
            return;
        }
        int trackX = this.contentX + this.contentW - 3;
        int trackH = Math.max(10, this.contentY + this.contentH - trackTop);
        graphics.fill(trackX, trackTop, trackX + 2, trackTop + trackH, 0x20FFFFFF);
        // The thumb shrinks in proportion to the hidden length: with trackH 180 and maxScroll 198,
        // thumbH = max(12, 32400/378) = 85; at scroll 99, thumbY = trackTop + 95*99/198 =
        // trackTop+47.
        int thumbH = Math.max(12, trackH * trackH / (trackH + this.maxScroll));
        int thumbY = trackTop + (trackH - thumbH) * this.scroll / this.maxScroll;
        graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbH, 0x80FFFFFF);
    }

    private boolean isSupportPage() {
        // Any search text takes precedence over the DX page.
        return this.search.isEmpty() && this.category == Category.DX_SUPPORT;
    }

    private boolean isChinese() {
        String code = this.minecraft.getLanguageManager().getSelected();
        // Matches any language code beginning with zh, in any case; a null code counts as not
        // Chinese.
        return code != null && code.toLowerCase(Locale.ROOT).startsWith("zh");
    }

    /**
     * Filled on first use and kept for the life of this screen object.
     */
    private Capabilities capabilityCache;

    private Capabilities capabilities() {
        if (this.capabilityCache == null) {
            this.capabilityCache = Capabilities.load();
        }
        return this.capabilityCache;
    }

    /** Bilingual headline describing overall DX12 support. */
    private String supportHeadline() {
        boolean zh = isChinese();
        Capabilities caps = capabilities();
        // When the backend is DX12 but the snapshot is unavailable, load must have caught a
        // failure from the native call.
        if (!caps.available) {
            if ("DX12".equals(caps.backend)) {
                return zh ? "无法读取 DirectX 12 能力信息。" : "Unable to read DirectX 12 capability information.";
            }
            return zh
                ? "当前未运行在 DirectX 12 后端（" + caps.backend + "），无法读取 DX12 特性。"
                : "DirectX 12 backend is not active (" + caps.backend + "); DX12 features are unavailable.";
        }
        if (caps.fullySupportsUltimate()) {
            return zh ? "恭喜你！你的显卡完全支持 DX12 的所有特性！" : "Congratulations! Your GPU fully supports all DirectX 12 features!";
        }
        return zh
            ? "你的显卡支持到 DirectX " + caps.versionLabel() + "，部分 DX12 Ultimate 特性不可用。"
            : "Your GPU supports up to DirectX " + caps.versionLabel() + "; some DX12 Ultimate features are unavailable.";
    }

    private List<String> supportHeadlineLines() {
        // Wraps to the content width less 20 px, never narrower than 80.
        return wrapText(supportHeadline(), Math.max(80, this.contentW - 20));
    }

    private int supportHeaderHeight() {
        Capabilities caps = capabilities();
        // 18 px for the title, then lineHeight+1 per headline line, plus an adapter line when
        // there is one, plus 6. With lineHeight 9 and two lines: 18+20+13+6 = 57. drawSupportPage
        // places text at the same offsets.
        int h = 18 + supportHeadlineLines().size() * (this.font.lineHeight + 1);
        if (caps.available && !caps.adapter.isEmpty()) {
            h += this.font.lineHeight + 4;
        }
        return h + 6;
    }

    private int supportListTop() {
        // Clamped to the content bottom so the visible height in layout never goes negative.
        return Math.min(this.contentY + supportHeaderHeight(), this.contentY + this.contentH);
    }

    /** The flat, scrollable list rendered on the DX support page. */
    private List<SupportEntry> supportEntries() {
        Capabilities caps = capabilities();
        boolean zh = isChinese();
        List<SupportEntry> out = new ArrayList<>();
        // An unavailable snapshot yields an empty list, so the page shows only its headline and
        // maxScroll is 0.
        if (!caps.available) {
            return out;
        }
        out.add(SupportEntry.header(zh ? "Direct3D 版本" : "Direct3D Versions"));
        // Feature levels compare as major*10+minor, so FL 12_1 gives 121, which passes the 11_0
        // and 12_1 rows but not 12_2.
        out.add(SupportEntry.feature("DirectX 12 (FL 11_0)", "", caps.featureLevel() >= 110));
        out.add(SupportEntry.feature("DirectX 12.1 (FL 12_1)", "", caps.featureLevel() >= 121));
        out.add(SupportEntry.feature("DirectX 12.2 Ultimate (FL 12_2)", "", caps.featureLevel() >= 122));

        out.add(SupportEntry.header("DX12 Ultimate"));
        // raytracingTier uses the same packing, so DXR 1.1 is 11 and clears the 1.0 and 1.1 rows.
        out.add(SupportEntry.feature("DirectX Raytracing (DXR) 1.0", "", caps.raytracingTier >= 10));
        out.add(SupportEntry.feature("DirectX Raytracing (DXR) 1.1", "", caps.raytracingTier >= 11));
        out.add(SupportEntry.feature("DirectX Raytracing (DXR) 1.2", "", caps.raytracingTier >= 12));
        out.add(SupportEntry.feature(zh ? "网格着色器 Mesh Shader" : "Mesh Shader",
            caps.meshShaderTier > 0 ? "Tier 1" : "-", caps.meshShaderTier > 0));
        out.add(SupportEntry.feature(zh ? "可变速率着色 VRS" : "Variable Rate Shading (VRS)",
            caps.vrsTier > 0 ? "Tier " + caps.vrsTier : "-", caps.vrsTier > 0));
        // The detail text follows the 100 and 90 codes that parse assigns to the 1.0 and 0.9
        // strings.
        out.add(SupportEntry.feature(zh ? "采样器反馈 Sampler Feedback" : "Sampler Feedback",
            caps.samplerFeedbackTier >= 100 ? "1.0" : caps.samplerFeedbackTier >= 90 ? "0.9" : "-",
            caps.samplerFeedbackTier > 0));

        out.add(SupportEntry.header(zh ? "本模组光追管线" : "Mod RT Pipeline"));
        // Taken from the device5 flag in the native string.
        out.add(SupportEntry.feature("BLAS / TLAS / RTPSO / DispatchRays", "", caps.device5));
        return out;
    }

    private void drawSupportPage(GuiGraphicsExtractor graphics) {
        boolean zh = isChinese();
        Capabilities caps = capabilities();

        // Title
        graphics.centeredText(this.font, this.category.label(zh), this.contentX + this.contentW / 2, this.contentY + 4, TEXT);

        // Headline + adapter, centred under the title
        int headlineColor = !caps.available
            ? 0xFFE05C5C
            : caps.fullySupportsUltimate() ? 0xFF7ED957 : 0xFFFFD37A;
        // Starts at the same 18 px offset that supportHeaderHeight counts for the title.
        int y = this.contentY + 18;
        for (String line : supportHeadlineLines()) {
            graphics.centeredText(this.font, Component.literal(line), this.contentX + this.contentW / 2, y, headlineColor);
            y += this.font.lineHeight + 1;
        }
        // Drawn 3 px below the last headline line; the height for this line is counted in
        // supportHeaderHeight.
        if (caps.available && !caps.adapter.isEmpty()) {
            graphics.centeredText(
                this.font,
                Component.literal((zh ? "显卡：" : "GPU: ") + caps.adapter),
                this.contentX + this.contentW / 2,
                y + 3,
                TEXT_DIM
            );
        }

        // Flat supported-features list.
        int listTop = supportListTop();
        int listBottom = this.contentY + this.contentH;
        int listX = this.contentX;
        int listW = this.contentW - 8;
        int rowRight = listX + listW;
        List<SupportEntry> entries = supportEntries();

        // Same clip-and-skip drawing as the option list, using the support list's own top.
        graphics.enableScissor(this.contentX, listTop, this.contentX + this.contentW, listBottom);
        for (int i = 0; i < entries.size(); i++) {
            int rowY = listTop + i * ROW_HEIGHT - this.scroll;
            if (rowY + ROW_HEIGHT <= listTop || rowY >= listBottom) {
                continue;
            }
            drawSupportEntry(graphics, entries.get(i), listX, rowY, rowRight);
        }
        graphics.disableScissor();

        drawScrollBar(graphics, listTop);
    }

    /** A header row (dim text) or a feature row (name + green check / red cross). */
    private void drawSupportEntry(GuiGraphicsExtractor graphics, SupportEntry entry, int x, int y, int rowRight) {
        // Centres text vertically: with lineHeight 9 the offset is (21-9)/2 = 6.
        int ty = y + (ROW_HEIGHT - this.font.lineHeight) / 2;
        // Section headers get no background and no icon.
        if (entry.header()) {
            graphics.text(this.font, entry.label(), x + 6, ty, TEXT_DIM);
            return;
        }

        graphics.fill(x, y, rowRight, y + ROW_HEIGHT, ROW_BG);
        graphics.text(this.font, entry.label(), x + 6, ty, TEXT);

        int right = rowRight - CONTROL_RIGHT_PADDING;
        // Right-aligned 8 px icon; any detail text sits 6 px to its left.
        int iconColor = entry.supported() ? 0xFF7ED957 : 0xFFE05C5C;
        int iconX = right - 8;
        drawStatusIcon(graphics, iconX, y + 6, entry.supported(), iconColor);
        if (!entry.value().isEmpty()) {
            graphics.text(this.font, entry.value(), iconX - 6 - this.font.width(entry.value()), ty, TEXT_DIM);
        }
    }

    /** A small green check (✓) or red cross, both formed from 2x2 pixel squares. */
    private void drawStatusIcon(GuiGraphicsExtractor graphics, int x, int y, boolean supported, int color) {
        // An 8x8 cell of 2x2 squares: four for the check, eight for the two diagonals of the
        // cross.
        if (supported) {
            graphics.fill(x, y + 4, x + 2, y + 6, color);
            graphics.fill(x + 2, y + 6, x + 4, y + 8, color);
            graphics.fill(x + 4, y + 4, x + 6, y + 6, color);
            graphics.fill(x + 6, y + 2, x + 8, y + 4, color);
        } else {
            graphics.fill(x, y, x + 2, y + 2, color);
            graphics.fill(x + 2, y + 2, x + 4, y + 4, color);
            graphics.fill(x + 4, y + 4, x + 6, y + 6, color);
            graphics.fill(x + 6, y + 6, x + 8, y + 8, color);
            graphics.fill(x + 6, y, x + 8, y + 2, color);
            graphics.fill(x + 4, y + 2, x + 6, y + 4, color);
            graphics.fill(x + 2, y + 4, x + 4, y + 6, color);
            graphics.fill(x, y + 6, x + 2, y + 8, color);
        }
    }

    /** Greedy wrapping against the current font metrics; breaks mid-word when a line has no space. */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> out = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Index of the last space within the current line only, not within the whole text.
        int lastSpace = -1;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            line.append(ch);
            if (ch == ' ') {
                lastSpace = line.length() - 1;
            }
            // The length check keeps a single character wider than maxWidth on its own line
            // instead of looping.
            if (line.length() > 1 && this.font.width(line.toString()) > maxWidth) {
                // A break needs a space after index 0. Example: "Your GPU s" overflows, so "Your
                // GPU" is emitted and "s" starts the next line.
                if (lastSpace > 0) {
                    String head = line.substring(0, lastSpace);
                    String tail = line.substring(lastSpace + 1);
                    out.add(head);
                    line.setLength(0);
                    line.append(tail);
                    // Any space still in the carried-over tail stays usable as a break point.
                    lastSpace = tail.indexOf(' ');
                } else {
                    // With no usable space, as in a run of text without spaces, the overflowing
                    // character moves to a new line.
                    line.deleteCharAt(line.length() - 1);
                    out.add(line.toString());
                    line.setLength(0);
                    line.append(ch);
                }
            }
        }
        if (!line.isEmpty()) {
            out.add(line.toString());
        }
        // Empty input still returns one empty line, so the header height counts at least one line.
        return out.isEmpty() ? List.of("") : out;
    }

    private void drawRow(GuiGraphicsExtractor graphics, Row row, int x, int y, int rowRight, boolean hover) {
        boolean enabled = row.enabled();
        // Disabled rows never take the hover shade.
        graphics.fill(x, y, rowRight, y + ROW_HEIGHT, hover && enabled ? ROW_BG_HOVER : ROW_BG);

        int ty = y + (ROW_HEIGHT - this.font.lineHeight) / 2;
        graphics.text(this.font, row.label, x + 6, ty, enabled ? TEXT : TEXT_DIM);

        int right = rowRight - CONTROL_RIGHT_PADDING;
        switch (row.kind) {
            // The cast holds because classify picks BOOLEAN only when get() returned a Boolean.
            case BOOLEAN -> drawCheckbox(graphics, right, y, (Boolean) row.option.get(), enabled);
            case CYCLE -> {
                Component value = row.valueText();
                graphics.text(this.font, value, right - this.font.width(value), ty, enabled ? TEXT : TEXT_DIM);
            }
            case SLIDER -> {
                // A slider track appears only while the row is hovered or being dragged; otherwise
                // only the value text is shown.
                boolean showSlider = enabled && (hover || this.draggingRow == row);
                Component value = row.valueText();
                int valueW = this.font.width(value);
                if (showSlider) {
                    int valueX = right - valueW;
                    graphics.text(this.font, value, valueX, ty, TEXT);
                    // Same formula as Row.sliderX (rowRight is contentX+contentW-8), so clicks and
                    // drags land on the drawn track.
                    int sliderX = valueX - VALUE_GAP - SLIDER_WIDTH;
                    int midY = y + ROW_HEIGHT / 2;
                    graphics.fill(sliderX, midY, sliderX + SLIDER_WIDTH, midY + 1, 0x66FFFFFF);
                    // Example: a fraction of 0.5 puts the 4 px thumb centre at sliderX+45.
                    int thumbX = sliderX + (int) (row.sliderFraction() * SLIDER_WIDTH) - SLIDER_THUMB_WIDTH / 2;
                    graphics.fill(thumbX, midY - SLIDER_HEIGHT / 2, thumbX + SLIDER_THUMB_WIDTH, midY + SLIDER_HEIGHT / 2, 0xFFFFFFFF);
                } else {
                    graphics.text(this.font, value, right - valueW, ty, enabled ? TEXT : TEXT_DIM);
                }
            }
            case READONLY -> {
                // Shows the device's backend name rather than the option's own value.
                Component value = backendLabel();
                graphics.text(this.font, value, right - this.font.width(value), ty, TEXT_DIM);
            }
        }
    }

    /** A framed square box; the inner square is filled while on. */
    private void drawCheckbox(GuiGraphicsExtractor graphics, int right, int rowY, boolean on, boolean enabled) {
        // Frame, a dark inset 2 px in, and a fill inset 3 px when on: a 10 px box gives a 6x6 well
        // and a 4x4 mark.
        int bx = right - CHECKBOX_SIZE;
        int by = rowY + (ROW_HEIGHT - CHECKBOX_SIZE) / 2;
        int frame = enabled ? ACCENT : 0xFF6A7078;
        graphics.fill(bx, by, bx + CHECKBOX_SIZE, by + CHECKBOX_SIZE, frame);
        graphics.fill(bx + 2, by + 2, bx + CHECKBOX_SIZE - 2, by + CHECKBOX_SIZE - 2, 0xFF14171A);
        if (on) {
            graphics.fill(bx + 3, by + 3, bx + CHECKBOX_SIZE - 3, by + CHECKBOX_SIZE - 3, frame);
        }
    }

    private void drawFooter(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The labels match the strings layout measured for these boxes.
        drawButton(graphics, "Apply", this.applyX, this.applyY, this.applyW, this.applyH,
            isInside(mouseX, mouseY, this.applyX, this.applyY, this.applyW, this.applyH));
        drawButton(graphics, CommonComponents.GUI_DONE.getString(), this.doneX, this.doneY, this.doneW, this.doneH,
            isInside(mouseX, mouseY, this.doneX, this.doneY, this.doneW, this.doneH));
    }

    private void drawButton(GuiGraphicsExtractor graphics, String label, int x, int y, int w, int h, boolean hover) {
        graphics.fill(x, y, x + w, y + h, hover ? ROW_BG_HOVER : FIELD_BG);
        graphics.outline(x, y, w, h, hover ? 0x60FFFFFF : FIELD_BORDER);
        graphics.centeredText(this.font, label, x + w / 2, y + (h - this.font.lineHeight) / 2, TEXT);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();
        // Only the left button is handled here; others go to the parent.
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        // Checks run in order: search field, close, Apply, Done, nav, then rows. Any other left
        // click removes search focus.
        if (isInside(mx, my, this.searchX, this.searchY, this.searchW, this.searchH)) {
            this.searchFocused = true;
            return true;
        }
        this.searchFocused = false;
        if (isInside(mx, my, this.closeX - 3, this.closeY - 2, 14, 14)) {
            onClose();
            return true;
        }
        if (isInside(mx, my, this.applyX, this.applyY, this.applyW, this.applyH)) {
            // Values are already applied when rows change, so Apply only writes the options to
            // disk.
            this.options.save();
            return true;
        }
        if (isInside(mx, my, this.doneX, this.doneY, this.doneW, this.doneH)) {
            onClose();
            return true;
        }

        // Category nav (only when not searching).
        int catX = this.navX + 10;
        int catY = this.navY + 8 + 30;
        // Nav clicks are ignored while searching, matching the unselected look drawNav gives.
        if (this.search.isEmpty() && mx >= catX && mx < catX + this.navW - 20) {
            for (Category cat : Category.values()) {
                // Each item is 20 px high on a 22 px pitch, so the 2 px gaps miss.
                if (my >= catY && my < catY + ROW_HEIGHT - 1) {
                    this.category = cat;
                    this.scroll = 0;
                    return true;
                }
                catY += ROW_HEIGHT + 1;
            }
        }

        Row row = rowAt(mx, my);
        if (row != null && row.enabled()) {
            switch (row.kind) {
                case BOOLEAN -> {
                    // Flips the stored Boolean and then plays the UI click.
                    row.setValue(!(Boolean) row.option.get());
                    playClick();
                }
                case CYCLE -> {
                    // Shift steps backwards through the values.
                    row.cycle(this.minecraft.hasShiftDown());
                    playClick();
                }
                case SLIDER -> {
                    int sliderX = row.sliderX();
                    // Only a press on the track starts a drag; a press elsewhere in a slider row
                    // does nothing.
                    if (mx >= sliderX && mx < sliderX + SLIDER_WIDTH) {
                        this.draggingRow = row;
                        row.setValueFromMouse(mx);
                    }
                }
                default -> {
                }
            }
            return true;
        }
        // Left clicks are always consumed, even on empty space.
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (this.draggingRow != null && event.button() == 0) {
            // sliderX is worked out again from the current value label, so the track origin
            // follows the label width while dragging.
            this.draggingRow.setValueFromMouse(event.x());
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends a drag, and options are saved once at the end rather than on
        // each step.
        if (this.draggingRow != null) {
            this.draggingRow = null;
            this.options.save();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (x >= this.contentX && x < this.contentX + this.contentW && y >= this.contentY && y < this.contentY + this.contentH) {
            // One row per notch whatever the delta: scrollY 1 moves up 21 px and a negative delta
            // moves down, clamped to 0..maxScroll.
            this.scroll = Mth.clamp(this.scroll - (int) Math.signum(scrollY) * ROW_HEIGHT, 0, this.maxScroll);
            return true;
        }
        return super.mouseScrolled(x, y, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (this.searchFocused) {
            // With focus in the search field, Escape clears the query instead of reaching the
            // parent's handler.
            if (event.isEscape()) {
                this.search = "";
                this.searchFocused = false;
                this.scroll = 0;
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE) {
                if (!this.search.isEmpty()) {
                    // Deletes the last char value of the string; the list returns to the top.
                    this.search = this.search.substring(0, this.search.length() - 1);
                    this.scroll = 0;
                }
                return true;
            }
            // Enter only drops focus and keeps the query.
            if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
                this.searchFocused = false;
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Only characters allowed in chat are appended; each change returns the list to the top.
        if (this.searchFocused && event.isAllowedChatCharacter()) {
            this.search = this.search + event.codepointAsString();
            this.scroll = 0;
            return true;
        }
        return super.charTyped(event);
    }

    private List<Row> shownRows() {
        // With a blank query the selected page's rows are shown; on the DX page no row has that
        // category, so the list is empty.
        if (this.search.isBlank()) {
            return this.allRows.stream().filter(r -> r.category == this.category).toList();
        }
        String q = this.search.toLowerCase(Locale.ROOT);
        // A case-insensitive substring match on the label across all categories, in allRows order.
        return this.allRows.stream().filter(r -> r.label.toLowerCase(Locale.ROOT).contains(q)).toList();
    }

    private Row rowAt(double mouseX, double mouseY) {
        // Rejects points outside the content box or in the 26 px heading band before building the
        // list.
        if (mouseX < this.contentX || mouseX >= this.contentX + this.contentW
            || mouseY < this.contentY + 26 || mouseY >= this.contentY + this.contentH) {
            return null;
        }
        List<Row> shown = shownRows();
        // Same listTop as drawContent, so the row found is the one drawn under the pointer.
        int listTop = this.contentY + 26 + (this.options.isRestartRequiredToApplyVideoSettings() ? 12 : 0);
        if (mouseY < listTop) {
            return null;
        }
        for (int i = 0; i < shown.size(); i++) {
            int rowY = listTop + i * ROW_HEIGHT - this.scroll;
            if (mouseY >= rowY && mouseY < rowY + ROW_HEIGHT) {
                return shown.get(i);
            }
        }
        return null;
    }

    private boolean isInside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds: x in [x, x+w) and y in [y, y+h).
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void playClick() {
        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /** Removes a leading caption (and optional colon) from an options button message. */
    private static String stripCaption(String message, String caption) {
        // Turns a button message into a bare value: "Caption: 12" becomes "12", a full-width colon
        // is also removed, and a message equal to the caption becomes empty.
        if (message.equals(caption)) {
            return "";
        }
        if (message.startsWith(caption)) {
            String rest = message.substring(caption.length()).stripLeading();
            if (rest.startsWith(":") || rest.startsWith("：")) {
                rest = rest.substring(1).stripLeading();
            }
            return rest;
        }
        return message;
    }

    private static Component backendLabel() {
        // Read from the device on each call, so it follows the live backend.
        String name = RenderSystem.getDevice().getDeviceInfo().backendName();
        return Component.literal("DX12".equals(name) ? "DirectX 12" : name);
    }

    /**
     * Wraps one option with its page, display kind and caption label; value text is taken from a
     * hidden button that the option itself builds.
     */
    private final class Row {
        private final OptionInstance<?> option;
        private final Category category;
        private final Kind kind;
        private final String label;
        /**
         * A widget made only to read its formatted message; probeValue records the value it was
         * built for.
         */
        private AbstractWidget probe;
        private Object probeValue;

        private Row(OptionInstance<?> option, Category category) {
            this.option = option;
            this.category = category;
            // classify reads the option's current value, so the option must hold a value when the
            // row is built.
            this.kind = classify();
            this.label = option.toString();
        }

        private Kind classify() {
            // Checked first so the backend option is read-only even if its value set would
            // classify otherwise.
            if (this.option == Dx12VideoSettingsScreen.this.options.preferredGraphicsBackend()) {
                return Kind.READONLY;
            }
            if (this.option.get() instanceof Boolean) {
                return Kind.BOOLEAN;
            }
            OptionInstance.ValueSet<?> values = this.option.values();
            // Mixed sets decide through createCycleButton; any set not matched below falls back to
            // CYCLE.
            if (values instanceof OptionInstance.SliderableOrCyclableValueSet<?> sc) {
                return sc.createCycleButton() ? Kind.CYCLE : Kind.SLIDER;
            }
            if (values instanceof OptionInstance.CycleableValueSet) {
                return Kind.CYCLE;
            }
            if (values instanceof OptionInstance.SliderableValueSet) {
                return Kind.SLIDER;
            }
            return Kind.CYCLE;
        }

        private boolean enabled() {
            if (this.kind == Kind.READONLY) {
                return false;
            }
            // Anisotropy can only be edited while texture filtering is set to anisotropic.
            if (this.option == Dx12VideoSettingsScreen.this.options.maxAnisotropyBit()) {
                return Dx12VideoSettingsScreen.this.options.textureFiltering().get() == TextureFilteringMethod.ANISOTROPIC;
            }
            return true;
        }

        private Component valueText() {
            Object current = this.option.get();
            // The probe is rebuilt only when the value changed since the last build, or after
            // setValue cleared probeValue.
            if (this.probe == null || !Objects.equals(this.probeValue, current)) {
                this.probe = this.option.createButton(Dx12VideoSettingsScreen.this.options, 0, 0, 100);
                this.probeValue = current;
            }
            return Component.literal(stripCaption(this.probe.getMessage().getString(), this.label));
        }

        private int sliderX() {
            // Must match the track position drawRow computes for the same row.
            int right = Dx12VideoSettingsScreen.this.contentX + Dx12VideoSettingsScreen.this.contentW - 8 - CONTROL_RIGHT_PADDING;
            int valueW = Dx12VideoSettingsScreen.this.font.width(valueText());
            return right - valueW - VALUE_GAP - SLIDER_WIDTH;
        }

        private double sliderFraction() {
            // Only SLIDER rows reach here, and their value sets are sliderable; the result is a
            // 0..1 position.
            OptionInstance.SliderableValueSet values = (OptionInstance.SliderableValueSet) this.option.values();
            return values.toSliderValue(this.option.get());
        }

        private void setValueFromMouse(double mouseX) {
            // Example: 30 px into the 90 px track gives 0.333; positions past either end clamp to
            // 0 or 1.
            double fraction = Mth.clamp((mouseX - sliderX()) / SLIDER_WIDTH, 0.0, 1.0);
            OptionInstance.SliderableValueSet values = (OptionInstance.SliderableValueSet) this.option.values();
            setValue(values.fromSliderValue(fraction));
        }

        @SuppressWarnings("unchecked")
        private void setValue(Object value) {
            ((OptionInstance) this.option).set(value);
            // Forces valueText to rebuild its probe on the next frame.
            this.probeValue = null;
        }

        private void cycle(boolean backwards) {
            Object current = this.option.get();
            OptionInstance.ValueSet<?> values = this.option.values();
            if (values instanceof OptionInstance.CycleableValueSet<?> cycleable) {
                List<?> list = cycleable.valueListSupplier().getSelectedList();
                int index = list.indexOf(current);
                // Wraps around: with four values, going back from index 0 gives (0-1+4)%4 = 3. A
                // current value missing from the list leaves the option unchanged.
                if (index >= 0 && !list.isEmpty()) {
                    int next = backwards ? (index - 1 + list.size()) % list.size() : (index + 1) % list.size();
                    setValue(list.get(next));
                }
                return;
            }
            if (values instanceof OptionInstance.SliderableValueSet<?> sliderable) {
                // At the end of the range next or previous returns empty and the value stays.
                Optional<?> next = backwards
                    ? ((OptionInstance.SliderableValueSet) sliderable).previous(current)
                    : ((OptionInstance.SliderableValueSet) sliderable).next(current);
                next.ifPresent(this::setValue);
            }
        }
    }

    /**
     * How a single options row is rendered.
     *
     * @implNote {@link #BOOLEAN} options are a square box, filled while on;
     *     {@link #SLIDER} options show a value bar while hovered or dragged;
     *     {@link #CYCLE} options are right-aligned text values cycled by
     *     clicking; {@link #READONLY} shows a fixed value.
     */
    private enum Kind {
        BOOLEAN,
        CYCLE,
        SLIDER,
        READONLY
    }

    /** Navigation groups: vanilla groups use translation keys, the DX page uses literal labels. */
    private enum Category {
        /**
         * Declaration order is the rail order, with the DX page last; label returns a translated
         * key or, for the DX page, a literal in Chinese or English.
         */
        DISPLAY("options.video.display.header", "显示", "Display"),
        QUALITY("options.video.quality.header", "质量", "Quality"),
        PREFERENCES("options.video.preferences.header", "偏好", "Preferences"),
        DX_SUPPORT(null, "DX 支持", "DX Support");

        private final String translationKey;
        private final String chineseLabel;
        private final String englishLabel;

        Category(String translationKey, String chineseLabel, String englishLabel) {
            this.translationKey = translationKey;
            this.chineseLabel = chineseLabel;
            this.englishLabel = englishLabel;
        }

        private Component label(boolean zh) {
            if (this.translationKey == null) {
                return Component.literal(zh ? this.chineseLabel : this.englishLabel);
            }
            return Component.translatable(this.translationKey);
        }
    }

    /**
     * A line on the DX support page: a feature row (green check / red cross with
     * an optional detail) or a section header.
     */
    private record SupportEntry(String label, String value, boolean header, boolean supported) {
        /**
         * Headers are created as supported, but drawSupportEntry returns before drawing an icon
         * for them.
         */
        private static SupportEntry header(String label) {
            return new SupportEntry(label, "", true, true);
        }

        private static SupportEntry feature(String label, String value, boolean supported) {
            return new SupportEntry(label, value, false, supported);
        }
    }

    /**
     * A snapshot of the GPU's DX12 feature support, read through the native
     * {@code dx12GetCapabilities} export. Every call is guarded so a missing or
     * failed probe degrades to an unavailable snapshot instead of crashing.
     */
    private static final class Capabilities {
        /**
         * Tiers are packed integers: raytracingTier is major*10+minor, meshShaderTier is 0 or 10,
         * samplerFeedbackTier is 0, 90 or 100.
         */
        private final boolean available;
        private final String backend;
        private final String adapter;
        private final int featureLevelMajor;
        private final int featureLevelMinor;
        private final int raytracingTier;
        private final boolean device5;
        private final int meshShaderTier;
        private final int vrsTier;
        private final int samplerFeedbackTier;

        private Capabilities(
            boolean available,
            String backend,
            String adapter,
            int featureLevelMajor,
            int featureLevelMinor,
            int raytracingTier,
            boolean device5,
            int meshShaderTier,
            int vrsTier,
            int samplerFeedbackTier
        ) {
            this.available = available;
            this.backend = backend;
            this.adapter = adapter;
            this.featureLevelMajor = featureLevelMajor;
            this.featureLevelMinor = featureLevelMinor;
            this.raytracingTier = raytracingTier;
            this.device5 = device5;
            this.meshShaderTier = meshShaderTier;
            this.vrsTier = vrsTier;
            this.samplerFeedbackTier = samplerFeedbackTier;
        }

        private static Capabilities load() {
            String backend = "unknown";
            String adapter = "";
            try {
                // A failure reading device info leaves backend "unknown" and an empty adapter
                // name.
                DeviceInfo info = RenderSystem.getDevice().getDeviceInfo();
                backend = info.backendName();
                adapter = info.name();
            } catch (Throwable ignored) {
            }
            // The native query is made only on the DX12 backend; anything thrown by it yields an
            // unavailable snapshot.
            if (!"DX12".equals(backend)) {
                return unavailable(backend, adapter);
            }
            try {
                return parse(Dx12Native.dx12GetCapabilities(), backend, adapter);
            } catch (Throwable t) {
                return unavailable(backend, adapter);
            }
        }

        private static Capabilities unavailable(String backend, String adapter) {
            return new Capabilities(false, backend, adapter, 0, 0, 0, false, 0, 0, 0);
        }

        private static Capabilities parse(String raw, String backend, String adapter) {
            // Expects "key=value" pairs split on ';', with keys and values trimmed. Parts with no
            // '=' or an empty key are skipped, and a repeated key keeps its last value. A null
            // string still gives an available snapshot with all defaults.
            Map<String, String> map = new HashMap<>();
            if (raw != null) {
                for (String part : raw.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
            int[] fl = parsePair(map.getOrDefault("featureLevel", "0_0"), '_');
            // Example: "raytracing=1.1" gives {1,1}, packed to 11.
            int[] rt = parsePair(map.getOrDefault("raytracing", "0.0"), '.');
            int rtTier = rt[0] * 10 + rt[1];
            boolean device5 = "1".equals(map.getOrDefault("device5", "0"));
            // Any meshShader value other than "none" counts as Tier 1 (10).
            int mesh = "none".equalsIgnoreCase(map.getOrDefault("meshShader", "none")) ? 0 : 10;
            int vrs = parseInt(map.getOrDefault("vrs", "0"), 0);
            String sf = map.getOrDefault("samplerFeedback", "none");
            // Only the exact strings "1.0" and "0.9" are recognised; anything else is 0.
            int sampler = "1.0".equals(sf) ? 100 : "0.9".equals(sf) ? 90 : 0;
            return new Capabilities(true, backend, adapter, fl[0], fl[1], rtTier, device5, mesh, vrs, sampler);
        }

        private static int[] parsePair(String text, char separator) {
            // Example: "12_2" with '_' gives {12,2}; no separator gives {0,0}, and a non-numeric
            // half becomes 0.
            int idx = text.indexOf(separator);
            if (idx < 0) {
                return new int[]{0, 0};
            }
            return new int[]{parseInt(text.substring(0, idx), 0), parseInt(text.substring(idx + 1), 0)};
        }

        private static int parseInt(String text, int fallback) {
            try {
                // Trimmed before parsing; any NumberFormatException returns the fallback.
                return Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** Feature level as {@code major*10 + minor}, e.g. FL 12_2 → 122. */
        private int featureLevel() {
            return this.featureLevelMajor * 10 + this.featureLevelMinor;
        }

        private String versionLabel() {
            // Example: FL 12_1 gives "12.1", used in the partial-support headline.
            return this.featureLevelMajor + "." + this.featureLevelMinor;
        }

        /** Full DX12 Ultimate coverage: FL 12_2, DXR 1.1, mesh shaders, VRS, sampler feedback, device5. */
        private boolean fullySupportsUltimate() {
            // Sampler feedback passes at either 0.9 or 1.0, and an unavailable snapshot always
            // fails.
            return this.available
                && featureLevel() >= 122
                && this.raytracingTier >= 11
                && this.meshShaderTier > 0
                && this.vrsTier > 0
                && this.samplerFeedbackTier > 0
                && this.device5;
        }
    }
}
