/*
 * Replaces the options-list row entry's content extraction with its own layout. Each option widget
 * in the row is resized and placed left to right, on a line two pixels below the row top with a
 * 10-pixel gap between widgets. Each widget is then extracted, and the original method is skipped.
 */
package com.lornenor.dx12.mixin;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.layouts.LayoutElement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.components.OptionsList$Entry")
public abstract class OptionsListRowMixin {
	@Shadow
	@Final
	private List<OptionsList.OptionInstanceWidget> children;

	@Inject(method = "extractContent", at = @At("HEAD"), cancellable = true)
	private void gl4dx12$layoutRow(
		final GuiGraphicsExtractor graphics,
		final int mouseX,
		final int mouseY,
		final boolean hovered,
		final float partialTick,
		final CallbackInfo ci
	) {
		final LayoutElement self = (LayoutElement) (Object) this;
		final int rowLeft = self.getX();
		final int rowWidth = self.getWidth();
		final int contentY = self.getY() + 2;
		final int count = this.children.size();
		final int gap = 10;
		// With two or more widgets, each gets half the row minus the gap, floored at 20; e.g.
		// rowWidth 310 gives (310-10)/2 = 150, so the second widget starts at offset 160.
		final int twoColumnWidth = Math.max(20, (rowWidth - gap) / 2);
		int offset = 0;
		for (final OptionsList.OptionInstanceWidget optionWidget : this.children) {
			final AbstractWidget widget = optionWidget.widget();
			// A lone widget keeps its own width, clipped to the row width.
			final int widgetWidth = count > 1 ? twoColumnWidth : Math.min(rowWidth, widget.getWidth());
			widget.setWidth(widgetWidth);
			widget.setPosition(rowLeft + offset, contentY);
			widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
			offset += widgetWidth + gap;
		}
		ci.cancel();
	}
}
