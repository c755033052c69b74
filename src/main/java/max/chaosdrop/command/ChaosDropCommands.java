/*
 * Registers three Brigadier commands that read or change the shared DropTableManager singleton.
 * /chaosreset and /chaosmultiplier are gated by method_9259(2) on the source, while /chaosinfo has
 * no requires clause. Setting the multiplier only stores the value, and existing quantities stay
 * as they are until /chaosreset runs regenerate, which reads maxMultiplier when drawing new
 * quantities.
 */
package max.chaosdrop.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import max.chaosdrop.data.DropTableManager;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public class ChaosDropCommands {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // /chaosreset - regenerate the entire drop table
        dispatcher.register(
            class_2170.method_9247("chaosreset")
                .requires(src -> src.method_9259(2))
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    source.method_9226(
                        () -> class_2561.method_43470("[ChaosDrop] Regenerating drop table, please wait..."),
                        true
                    );
                    // regenerate is called directly on the command's thread, so the second message
                    // is sent only after the whole table has been rebuilt and saved.
                    DropTableManager mgr = DropTableManager.getInstance();
                    mgr.regenerate(source.method_9211());
                    source.method_9226(
                        () -> class_2561.method_43470("[ChaosDrop] ✔ Drop table regenerated! All drops have been re-randomized."),
                        true
                    );
                    return 1;
                })
        );

        // /chaosmultiplier <value> - set max quantity multiplier
        dispatcher.register(
            class_2170.method_9247("chaosmultiplier")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9244("max", IntegerArgumentType.integer(1, 10000))
                    .executes(ctx -> {
                        // The argument type already limits value to 1..10000, so the clamp to at
                        // least 1 in setMaxMultiplier never changes it here.
                        int value = IntegerArgumentType.getInteger(ctx, "max");
                        DropTableManager.getInstance().setMaxMultiplier(value);
                        ctx.getSource().method_9226(
                            () -> class_2561.method_43470("[ChaosDrop] Max multiplier set to " + value + ". " +
                                "Use /chaosreset to apply new quantities to all drops."),
                            true
                        );
                        // The command result is the value itself, so /chaosmultiplier 50 returns
                        // 50, while the other two commands return 1.
                        return value;
                    })
                )
        );

        // /chaosinfo - show current settings (op level 0, available to all)
        dispatcher.register(
            class_2170.method_9247("chaosinfo")
                .executes(ctx -> {
                    DropTableManager mgr = DropTableManager.getInstance();
                    // The range shown, 1–10 by default, matches the 1 + nextInt(maxMultiplier)
                    // draw in regenerate.
                    int mult = mgr.getMaxMultiplier();
                    ctx.getSource().method_9226(
                        () -> class_2561.method_43470("[ChaosDrop] Current Settings:\n" +
                            "  Max Multiplier: 1–" + mult + "\n" +
                            "  Use /chaosreset to re-randomize all drops.\n" +
                            "  Use /chaosmultiplier <n> to change the max quantity range."),
                        false
                    );
                    return 1;
                })
        );
    }
}
