package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft 26.2's GUI render-state extractor. There is no renderer: each text is kept as
 * {@code X Y #AARRGGBB text}, and each filled rectangle as {@code X1 Y1 X2 Y2 #AARRGGBB},
 * unless the scissor area's rows hide it; outlines are dropped.
 */
public class GuiGraphicsExtractor {
    private final List<String> texts = new ArrayList<>();
    private final List<String> fills = new ArrayList<>();
    private int scissorTop = Integer.MIN_VALUE;
    private int scissorBottom = Integer.MAX_VALUE;

    public List<String> texts() {
        return this.texts;
    }

    public List<String> fills() {
        return this.fills;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (visible(y1, y2)) {
            this.fills.add(String.format("%d %d %d %d #%08X", x1, y1, x2, y2, color));
        }
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        this.scissorTop = y1;
        this.scissorBottom = y2;
    }

    public void disableScissor() {
        this.scissorTop = Integer.MIN_VALUE;
        this.scissorBottom = Integer.MAX_VALUE;
    }

    private boolean visible(int top, int bottom) {
        return bottom > this.scissorTop && top < this.scissorBottom;
    }

    public void text(Font font, String text, int x, int y, int color) {
        if (visible(y, y + font.lineHeight)) {
            this.texts.add(String.format("%d %d #%08X %s", x, y, color, text));
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }
}
