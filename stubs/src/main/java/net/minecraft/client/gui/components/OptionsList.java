package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft 26.2's options list: headers and rows of one or two option buttons, 320 wide, centred,
 * 25 apart from y 32. Its own rows keep their buttons' widths, 160 apart; its headers are centred.
 */
public class OptionsList {
    private static final int ROW_WIDTH = 320;

    private final Minecraft minecraft;
    private final int width;
    private final List<AbstractEntry> children = new ArrayList<>();

    public OptionsList(Minecraft minecraft, int width) {
        this.minecraft = minecraft;
        this.width = width;
    }

    public List<AbstractEntry> children() {
        return this.children;
    }

    public void addHeader(Component header) {
        this.children.add(new HeaderEntry(new StringWidget(header, this.minecraft.font), 4));
    }

    public void addBig(OptionInstance<?> option) {
        this.children.add(new Entry(List.of(new OptionInstanceWidget(option.createButton(this.minecraft.options, 0, 0, 310)))));
    }

    public void addSmall(OptionInstance<?> left, OptionInstance<?> right) {
        this.children.add(new Entry(List.of(
            new OptionInstanceWidget(left.createButton(this.minecraft.options, 0, 0, 150)),
            new OptionInstanceWidget(right.createButton(this.minecraft.options, 0, 0, 150))
        )));
    }

    /**
     * This stub lays every entry out again on each call from a fixed top of 32, with no scrolling
     * or clipping, unlike the real list, which scrolls and hides rows outside its area.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int y = 32;
        for (AbstractEntry entry : this.children) {
            entry.x = (this.width - ROW_WIDTH) / 2;
            entry.y = y;
            entry.extractContent(graphics, mouseX, mouseY, false, partialTick);
            y += 25;
        }
    }

    public record OptionInstanceWidget(AbstractWidget widget) {
    }

    public abstract static class AbstractEntry implements LayoutElement {
        private int x;
        private int y;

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
            return ROW_WIDTH;
        }

        public abstract List<AbstractWidget> widgets();

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);
    }

    protected static class Entry extends AbstractEntry {
        private final List<OptionInstanceWidget> children;

        Entry(List<OptionInstanceWidget> children) {
            this.children = children;
        }

        @Override
        public List<AbstractWidget> widgets() {
            return this.children.stream().map(OptionInstanceWidget::widget).toList();
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int offset = 0;
            for (OptionInstanceWidget child : this.children) {
                child.widget().setPosition(getX() + offset, getY());
                child.widget().extractRenderState(graphics, mouseX, mouseY, partialTick);
                offset += 160;
            }
        }
    }

    protected static class HeaderEntry extends AbstractEntry {
        private final int paddingTop;
        private final StringWidget widget;

        HeaderEntry(StringWidget widget, int paddingTop) {
            this.widget = widget;
            this.paddingTop = paddingTop;
        }

        @Override
        public List<AbstractWidget> widgets() {
            return List.of(this.widget);
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            this.widget.setPosition(getX() + (getWidth() - this.widget.getWidth()) / 2, getY() + this.paddingTop);
            this.widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }
}
