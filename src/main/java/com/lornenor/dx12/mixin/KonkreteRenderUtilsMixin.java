/*
 * Forces the library's isVulkanActive check to return true by cancelling it at its head; @Pseudo
 * and require = 0 let loading go on if the target class or method is absent.
 */
package com.lornenor.dx12.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "de.keksuccino.konkrete.rendering.RenderUtils")
public abstract class KonkreteRenderUtilsMixin {
	@Inject(method = "isVulkanActive", at = @At("HEAD"), cancellable = true, require = 0)
	private static void gl4dx12$reportModernBackend(CallbackInfoReturnable<Boolean> cir) {
		cir.setReturnValue(true);
	}
}
