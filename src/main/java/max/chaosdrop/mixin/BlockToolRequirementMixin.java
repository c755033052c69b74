package max.chaosdrop.mixin;

import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies to every block state, with no per-block filter.
 */
@Mixin(class_4970.class_4971.class)
public class BlockToolRequirementMixin {

    /**
     * Remove tool requirements from ALL block states, so no block
     * requires a specific tool or tool tier to be harvested.
     */
    @Inject(method = "isToolRequired", at = @At("HEAD"), cancellable = true)
    private void chaosdrop_noToolRequired(CallbackInfoReturnable<Boolean> cir) {
        // Set at HEAD, so the original isToolRequired body never runs and the result is always
        // false.
        cir.setReturnValue(false);
    }
}
