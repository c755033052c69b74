/*
 * Mixin into class_1309 that replaces dropLoot with the entry stored under the entity type's
 * "entity:" key. When an entry exists, the original loot is cancelled and the result is applied at
 * the entity's own coordinates, with no centring offset. Types without an entry keep their normal
 * loot. applyResult repeats the block mixin's logic, with mob offsets scaled by 2.0.
 */
package max.chaosdrop.mixin;

import java.util.Optional;

import max.chaosdrop.data.DropTableManager;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1309.class)
public class LivingEntityDropMixin {

    /**
     * Intercept loot drops for living entities. Instead of vanilla loot,
     * we drop the assigned goofy item or spawn the assigned mob.
     */
    @Inject(
        method = "dropLoot",
        at = @At("HEAD"),
        cancellable = true
    )
    private void chaosdrop_interceptDropLoot(class_3218 world, class_1282 damageSource, boolean causedByPlayer, CallbackInfo ci) {
        // The cast through Object lets the mixin refer to the class_1309 instance it is applied
        // to.
        class_1309 self = (class_1309) (Object) this;
        class_1299<?> type = self.method_5864();

        // damageSource and causedByPlayer are not read, so every death of this type yields the
        // same entry, whatever the cause.
        Optional<DropTableManager.DropResult> resultOpt = DropTableManager.getInstance().getEntityResult(type);
        if (resultOpt.isEmpty()) return; // No entry, let vanilla handle it

        ci.cancel(); // Cancel vanilla loot drop

        DropTableManager.DropResult result = resultOpt.get();
        // Raw coordinates are passed on, and applyResult floors them; for example, x = -0.3 floors
        // to block -1.
        double x = self.method_23317();
        double y = self.method_23318();
        double z = self.method_23321();

        applyResult(result, world, x, y, z);
    }

    private static void applyResult(DropTableManager.DropResult result, class_3218 world, double x, double y, double z) {
        switch (result.type) {
            case ITEM -> {
                class_2960 itemId = class_2960.method_12829(result.targetId);
                if (itemId == null) return;
                class_1792 item = class_7923.field_41178.method_63535(itemId);
                int remaining = result.quantity;
                while (remaining > 0) {
                    // Same stack splitting as in the block mixin: quantity 10 with a limit of 16
                    // gives one stack of 10.
                    int stackSize = Math.min(remaining, item.method_7882());
                    remaining -= stackSize;
                    class_1799 stack = new class_1799(item, stackSize);
                    class_2248.method_9577(world, new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), stack);
                }
            }
            case MOB -> {
                class_2960 mobId = class_2960.method_12829(result.targetId);
                if (mobId == null) return;
                class_1299<?> spawnType = class_7923.field_41177.method_17966(mobId).orElse(null);
                if (spawnType == null) return;
                for (int i = 0; i < result.quantity; i++) {
                    // (r - 0.5) * 2.0 spreads mobs around the entity; for example, r = 0.1 gives
                    // -0.8. Each spawn draws new offsets.
                    double ox = (world.field_9229.method_43058() - 0.5) * 2.0;
                    double oz = (world.field_9229.method_43058() - 0.5) * 2.0;
                    spawnType.method_47821(world, new class_2338((int) Math.floor(x + ox), (int) Math.floor(y), (int) Math.floor(z + oz)),
                        class_3730.field_16471);
                }
            }
        }
    }
}
