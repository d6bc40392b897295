/*
 * Swaps any request to open the vanilla video settings screen for the mod's DX12 video settings
 * screen by rewriting setScreen's argument at the start of the call, so callers need no change.
 */
package com.lornenor.dx12.mixin;

import com.lornenor.dx12.gui.Dx12VideoSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Minecraft.class)
public abstract class MinecraftSetScreenMixin {
	@Shadow
	public Screen screen;

	@Shadow
	@Final
	public Options options;

	@ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
	private Screen gl4dx12$openDx12VideoSettings(final Screen requested) {
		if (requested instanceof VideoSettingsScreen && !(requested instanceof Dx12VideoSettingsScreen)) {
			// The screen field is read at HEAD, before setScreen replaces it, so the screen being
			// left becomes the parent.
			return new Dx12VideoSettingsScreen(this.screen, (Minecraft) (Object) this, this.options);
		}
		return requested;
	}
}
