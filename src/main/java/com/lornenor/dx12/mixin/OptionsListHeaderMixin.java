/*
 * Replaces the options-list header entry's content extraction. The header's text widget is placed
 * at the entry's left edge and two pixels plus the shadowed top padding below the entry's top,
 * then extracted, and the original method is skipped.
 */
package com.lornenor.dx12.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.layouts.LayoutElement;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.components.OptionsList$HeaderEntry")
public abstract class OptionsListHeaderMixin {
	@Shadow
	@Final
	private int paddingTop;

	@Shadow
	@Final
	private StringWidget widget;

	@Inject(method = "extractContent", at = @At("HEAD"), cancellable = true)
	private void gl4dx12$layoutHeader(
		final GuiGraphicsExtractor graphics,
		final int mouseX,
		final int mouseY,
		final boolean hovered,
		final float partialTick,
		final CallbackInfo ci
	) {
		// The double cast treats the target entry as a LayoutElement so its position getters can
		// be read from inside the mixin.
		final LayoutElement self = (LayoutElement) (Object) this;
		this.widget.setPosition(self.getX(), self.getY() + 2 + this.paddingTop);
		this.widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
		ci.cancel();
	}
}
