/*
 * Mixin into class_2248 that replaces block drops with the entry from DropTableManager. Both
 * injected dropStacks targets run the same steps at HEAD. Each skips the work when
 * world.method_8608() is true and looks up the block's "block:" key. If an entry exists, it
 * cancels the original method and passes the entry to applyResult at the block's centre. Blocks
 * without an entry keep their normal drops.
 */
package max.chaosdrop.mixin;

import java.util.Optional;

import max.chaosdrop.data.DropTableManager;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_2248.class)
public class BlockDropMixin {

    /**
     * Intercept block drops. When a block is broken, instead of dropping its normal item,
     * we drop the goofy assigned item or spawn the assigned mob.
     * The drop happens regardless of tool used – we cancel the vanilla drop and spawn ours.
     */
    @Inject(
        method = "dropStacks(Lnet/minecraft/block/BlockState;Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void chaosdrop_interceptDropStacks(class_2680 state, class_1937 world, class_2338 pos, CallbackInfo ci) {
        // The cast to class_3218 below relies on every world that gets past this check being of
        // that type.
        if (world.method_8608()) return;

        class_2248 block = state.method_26204();
        Optional<DropTableManager.DropResult> resultOpt = DropTableManager.getInstance().getBlockResult(block);

        if (resultOpt.isEmpty()) return; // No entry, let vanilla handle it

        ci.cancel(); // Cancel vanilla drops

        DropTableManager.DropResult result = resultOpt.get();
        class_3218 serverWorld = (class_3218) world;

        // Adding 0.5 centres the point in the block. For example, pos (3, 64, -2) gives (3.5,
        // 64.5, -1.5), and applyResult floors that back to (3, 64, -2) for item drops.
        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.5;
        double z = pos.method_10260() + 0.5;

        applyResult(result, serverWorld, x, y, z);
    }

    /**
     * Overload with block entity, breaking entity and tool parameters
     */
    @Inject(
        method = "dropStacks(Lnet/minecraft/block/BlockState;Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/entity/BlockEntity;Lnet/minecraft/entity/Entity;Lnet/minecraft/item/ItemStack;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void chaosdrop_interceptDropStacksFull(
            class_2680 state, class_1937 world, class_2338 pos,
            class_2586 blockEntity,
            class_1297 entity, class_1799 tool,
            CallbackInfo ci) {
        // Same steps as the three-argument overload. blockEntity, entity and tool are not read, so
        // the replacement drop never depends on the tool used.
        if (world.method_8608()) return;

        class_2248 block = state.method_26204();
        Optional<DropTableManager.DropResult> resultOpt = DropTableManager.getInstance().getBlockResult(block);

        if (resultOpt.isEmpty()) return;

        ci.cancel(); // Cancel vanilla drops

        DropTableManager.DropResult result = resultOpt.get();
        class_3218 serverWorld = (class_3218) world;

        double x = pos.method_10263() + 0.5;
        double y = pos.method_10264() + 0.5;
        double z = pos.method_10260() + 0.5;

        applyResult(result, serverWorld, x, y, z);
    }

    /**
     * Also present in LivingEntityDropMixin; the mob offsets there are scaled by 2.0 instead of
     * 1.5.
     */
    private static void applyResult(DropTableManager.DropResult result, class_3218 world, double x, double y, double z) {
        switch (result.type) {
            case ITEM -> {
                class_2960 itemId = class_2960.method_12829(result.targetId);
                // If method_12829 returns null, nothing is dropped, and because the caller has
                // already cancelled the original drop, the block yields nothing.
                if (itemId == null) return;
                class_1792 item = class_7923.field_41178.method_63535(itemId);
                // Drop the quantity split into stacks of at most the item's max count
                int remaining = result.quantity;
                while (remaining > 0) {
                    // Splits quantity into stacks no larger than item.method_7882(). For example,
                    // quantity 150 with a limit of 64 drops stacks of 64, 64 and 22.
                    int stackSize = Math.min(remaining, item.method_7882());
                    remaining -= stackSize;
                    class_1799 stack = new class_1799(item, stackSize);
                    // Every stack goes to the same floored block position.
                    class_2248.method_9577(world, new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), stack);
                }
            }
            case MOB -> {
                class_2960 mobId = class_2960.method_12829(result.targetId);
                if (mobId == null) return;
                // A registry miss gives an empty Optional, which is mapped to null and skips
                // spawning.
                class_1299<?> type = class_7923.field_41177.method_17966(mobId).orElse(null);
                if (type == null) return;
                for (int i = 0; i < result.quantity; i++) {
                    // Each of the quantity spawns draws fresh offsets scaled by 1.5. For r = 0.9
                    // the offset is 0.6, so x = 3.5 becomes 4.1 and floors to block 4; y is never
                    // offset.
                    double ox = (world.field_9229.method_43058() - 0.5) * 1.5;
                    double oz = (world.field_9229.method_43058() - 0.5) * 1.5;
                    type.method_47821(world, new class_2338((int) Math.floor(x + ox), (int) Math.floor(y), (int) Math.floor(z + oz)),
                        class_3730.field_16471);
                }
            }
        }
    }
}
