package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft 26.2's widget: a message at a place and width; drawing it draws the message. */
public abstract class AbstractWidget implements LayoutElement {
    private final Component message;
    private int x;
    private int y;
    private int width;

    protected AbstractWidget(int x, int y, int width, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.message = message;
    }

    public Component getMessage() {
        return this.message;
    }

    @Override
    public int getX() {
        return this.x;
    }

    @Override
    public int getY() {
        return this.y;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * This stub draws only the message, in white at the widget's top-left corner, while the real
     * widget also draws its own background.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(Minecraft.getInstance().font, this.message, this.x, this.y, 0xFFFFFFFF);
    }
}
