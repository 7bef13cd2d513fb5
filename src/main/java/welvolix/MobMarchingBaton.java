/*
 * Sets up one held item as the remote control for MobMarchingSystem: onInitialize registers the
 * item, adds it to a creative tab, then hooks two attack callbacks and the end-of-tick event. Both
 * callbacks run the same logic when the held stack is the baton. With method_5715 true on the
 * player, the stack's stored speed index advances and the global march interval follows it;
 * otherwise the global march flag flips. The tick hook hands every server tick to
 * MobMarchingSystem, which does the moving.
 */
package welvolix;

import java.util.function.Function;

import welvolix.item.MobMarchingBatonItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobMarchingBaton implements ModInitializer {
    public static final String MOD_ID = "mob-marching-baton-zh3ttykh";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static class_1792 MOB_MARCHING_BATON_ITEM;

    // NBT keys for item data
    private static final String SPEED_KEY = "MarchSpeed";

    // Speed settings: [ticksPerMove]
    private static final String[] SPEED_NAMES = {"SUPER FAST", "FAST", "NORMAL", "SLOW", "SUPER SLOW"};
    /**
     * Indexed in step with SPEED_NAMES, so both arrays need the same length and order; index 2
     * gives 8 ticks, matching the system's starting interval and getSpeedIndex's default.
     */
    private static final int[] SPEED_TICKS = {2, 4, 8, 16, 32};

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Mob Marching Baton Mod!");

        // Register baton item
        class_2960 itemId = class_2960.method_60655(MOD_ID, "welvolix");
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, itemId);
        MOB_MARCHING_BATON_ITEM = registerItem(itemKey, MobMarchingBatonItem::new,
            new class_1792.class_1793()
                .method_63686(itemKey)
                .method_7889(1)
        );

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            entries.method_45421(MOB_MARCHING_BATON_ITEM);
        });

        // Register block attack event (left click on block)
        AttackBlockCallback.EVENT.register((playerEntity, world, hand, blockPos, direction) -> {
            class_1799 stack = playerEntity.method_5998(hand);
            // Any other stack falls through to field_5811 at the end, leaving the event to other
            // handlers.
            if (stack != null && stack.method_31574(MOB_MARCHING_BATON_ITEM)) {
                // State changes and messages happen only when field_9236 is false, but a baton
                // stack returns field_5812 either way, so both sides answer the click alike.
                if (!world.field_9236) {
                    if (playerEntity.method_5715()) {
                        // Cycle speed
                        int idx = getSpeedIndex(stack);
                        // Wraps around the five speeds: index 4 (SUPER SLOW, 32 ticks) gives (4 +
                        // 1) % 5 = 0, SUPER FAST at 2 ticks.
                        int newIdx = (idx + 1) % SPEED_TICKS.length;
                        setSpeedIndex(stack, newIdx);
                        // The interval is global, so the last baton cycled sets the pace for every
                        // world, while the index stays on this stack for its next cycle.
                        MobMarchingSystem.setMarchInterval(SPEED_TICKS[newIdx]);
                        playerEntity.method_7353(
                            class_2561.method_43470("March Speed: ").method_27692(class_124.field_1065)
                                .method_10852(class_2561.method_43470(SPEED_NAMES[newIdx]).method_27692(class_124.field_1054)),
                            true
                        );
                    } else {
                        // Toggle march (global)
                        boolean enabled = MobMarchingSystem.toggleMarchEnabled();
                        // The value returned by the toggle picks both the word and its colour, so
                        // the message shows the state after the flip.
                        playerEntity.method_7353(
                            class_2561.method_43470("March: ").method_27692(class_124.field_1065)
                                .method_10852(class_2561.method_43470(enabled ? "STARTED" : "STOPPED")
                                    .method_27692(enabled ? class_124.field_1060 : class_124.field_1061)),
                            true
                        );
                    }
                }
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });

        // Register entity attack event (left click on entity)
        AttackEntityCallback.EVENT.register((playerEntity, world, hand, entity, hitResult) -> {
            class_1799 stack = playerEntity.method_5998(hand);
            // Same handling as the block callback; a change to one branch needs copying to the
            // other to keep both clicks alike.
            if (stack != null && stack.method_31574(MOB_MARCHING_BATON_ITEM)) {
                if (!world.field_9236) {
                    if (playerEntity.method_5715()) {
                        // Cycle speed
                        int idx = getSpeedIndex(stack);
                        int newIdx = (idx + 1) % SPEED_TICKS.length;
                        setSpeedIndex(stack, newIdx);
                        MobMarchingSystem.setMarchInterval(SPEED_TICKS[newIdx]);
                        playerEntity.method_7353(
                            class_2561.method_43470("March Speed: ").method_27692(class_124.field_1065)
                                .method_10852(class_2561.method_43470(SPEED_NAMES[newIdx]).method_27692(class_124.field_1054)),
                            true
                        );
                    } else {
                        // Toggle march (global)
                        boolean enabled = MobMarchingSystem.toggleMarchEnabled();
                        playerEntity.method_7353(
                            class_2561.method_43470("March: ").method_27692(class_124.field_1065)
                                .method_10852(class_2561.method_43470(enabled ? "STARTED" : "STOPPED")
                                    .method_27692(enabled ? class_124.field_1060 : class_124.field_1061)),
                            true
                        );
                    }
                }
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });

        // The system checks the global flag itself, so this hook runs every tick whether or not
        // marching is on.
        ServerTickEvents.END_SERVER_TICK.register(MobMarchingSystem::tickServer);
    }

    // Item registration helper
    private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> factory, class_1792.class_1793 settings) {
        // The key goes on the settings before the factory runs, then the built item is registered
        // under that same key and returned as T, so callers keep the subclass type.
        class_1792.class_1793 itemSettings = settings.method_63686(key);
        T item = factory.apply(itemSettings);
        return class_2378.method_39197(class_7923.field_41178, key, item);
    }

    // NBT management methods
    private static int getSpeedIndex(class_1799 stack) {
        // Falls back to the empty default component when the stack has none, so a new baton reads
        // no key.
        class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = nbtComponent.method_57461();
        // A missing key yields 2, which is NORMAL at 8 ticks.
        return nbt.method_10550(SPEED_KEY).orElse(2); // default normal
    }

    private static void setSpeedIndex(class_1799 stack, int idx) {
        class_9279 nbtComponent = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = nbtComponent.method_57461();
        nbt.method_10569(SPEED_KEY, idx);
        // Storing a new component built from the compound is what puts the index on the stack.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
