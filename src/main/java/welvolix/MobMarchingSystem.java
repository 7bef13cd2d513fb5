/*
 * Keeps per-world state of which living mobs march and in which direction, and moves them one
 * block at a time on a shared timer. selectMobType fills that state for one entity type in one
 * world; tickServer counts ticks while marching is enabled and, whenever the interval elapses,
 * runs executeMovement on every world, which steps each selected mob through moveEntityInDirection
 * and drops mobs that are gone. All state is static, so every world and every baton share one
 * timer, interval and on/off flag.
 */
package welvolix;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/**
 * Manages which mobs are selected for marching and when they move
 */
public class MobMarchingSystem {

    // Map from world to set of selected mob UUIDs
    private static final Map<class_5321<class_1937>, Set<UUID>> selectedMobsByWorld = new HashMap<>();
    // Map from world to mob UUID to direction (0=north(-Z), 1=east(+X), 2=south(+Z), 3=west(-X), 4=stop)
    private static final Map<class_5321<class_1937>, Map<UUID, Integer>> mobDirectionsByWorld = new HashMap<>();

    // Movement timing
    private static int marchTimer = 0;
    /**
     * Starts at 8, equal to SPEED_TICKS at the baton's default index.
     */
    private static int marchInterval = 8; // Move every 8 ticks
    private static boolean marchEnabled = true;

    public static void setMarchInterval(int ticks) {
        // Values below 1 are clamped, so 0 or a negative count moves mobs every tick rather than
        // never.
        marchInterval = Math.max(1, ticks);
    }

    public static int getMarchInterval() {
        return marchInterval;
    }

    public static void setMarchEnabled(boolean enabled) {
        marchEnabled = enabled;
    }

    public static boolean toggleMarchEnabled() {
        marchEnabled = !marchEnabled;
        return marchEnabled;
    }

    public static boolean isMarchEnabled() {
        return marchEnabled;
    }

    public static void selectMobType(class_3218 world, class_1299<?> entityType, int direction) {
        // Clear previous selection
        clearSelection();
        // Because clearSelection above empties every world, only this type in this world stays
        // selected afterwards.
        class_5321<class_1937> worldKey = world.method_27983();

        Set<UUID> selected = selectedMobsByWorld.computeIfAbsent(worldKey, k -> new HashSet<>());
        Map<UUID, Integer> directions = mobDirectionsByWorld.computeIfAbsent(worldKey, k -> new HashMap<>());

        for (class_1297 entity : world.method_27909()) {
            // The type is compared by reference and entities that are not class_1309 are skipped;
            // each match gets the same direction.
            if (entity.method_5864() == entityType && entity instanceof class_1309) {
                UUID uuid = entity.method_5667();
                selected.add(uuid);
                directions.put(uuid, direction);
            }
        }
        MobMarchingBaton.LOGGER.info("Selected {} mobs of type {} to march in direction {} on world {}",
            selected.size(), entityType.method_5897().getString(), direction, worldKey.method_29177());
    }

    /**
     * Advances the march timer and moves the selected mobs once the interval has elapsed
     */
    public static void tickServer(MinecraftServer server) {
        if (!marchEnabled) return;

        // The timer is not reset while disabled, so counting resumes after re-enabling; with
        // interval 8 a move happens on the 8th counted tick, and an interval lowered below the
        // current count moves on the next tick.
        marchTimer++;
        if (marchTimer >= marchInterval) {
            marchTimer = 0;

            for (class_3218 world : server.method_3738()) {
                executeMovement(world);
            }
        }
    }

    private static void executeMovement(class_3218 world) {
        class_5321<class_1937> worldKey = world.method_27983();
        Set<UUID> selected = selectedMobsByWorld.get(worldKey);
        Map<UUID, Integer> directions = mobDirectionsByWorld.get(worldKey);
        // A world never selected has no entries and is skipped.
        if (selected == null || directions == null || selected.isEmpty()) return;

        // Removals are applied after the loop, since removing from the HashSet while iterating it
        // would throw ConcurrentModificationException.
        Set<UUID> toRemove = new HashSet<>();

        for (UUID mobUuid : selected) {
            class_1297 entity = world.method_66347(mobUuid);
            // Mobs not found in this world, or with method_31481 true, lose both their selection
            // and their direction.
            if (entity != null && !entity.method_31481()) {
                Integer direction = directions.get(mobUuid);
                if (direction == null) {
                    toRemove.add(mobUuid);
                    continue;
                }
                moveEntityInDirection(entity, direction);
            } else {
                toRemove.add(mobUuid);
            }
        }

        if (!toRemove.isEmpty()) {
            for (UUID uuid : toRemove) {
                selected.remove(uuid);
                directions.remove(uuid);
            }
        }
    }

    private static void moveEntityInDirection(class_1297 entity, int direction) {
        class_243 currentPos = entity.method_19538();
        double newX = currentPos.field_1352;
        double newY = currentPos.field_1351;
        double newZ = currentPos.field_1350;

        // 向きを常に取得
        float yaw = entity.method_36454();

        // 一歩分だけX/Z座標を変化
        int stepX = 0;
        int stepZ = 0;
        // A direction outside 0 to 4 matches no case, leaving both steps 0 and the current yaw, so
        // the mob is only re-placed at its own column's top value.
        switch (direction) {
            case 0: // North (-Z)
                stepZ = -1;
                newZ -= 1.0;
                yaw = 180.0f;
                break;
            case 1: // East (+X)
                stepX = 1;
                newX += 1.0;
                yaw = -90.0f;
                break;
            case 2: // South (+Z)
                stepZ = 1;
                newZ += 1.0;
                yaw = 0.0f;
                break;
            case 3: // West (-X)
                stepX = -1;
                newX -= 1.0;
                yaw = 90.0f;
                break;
            // Stopped mobs stay selected and keep their facing; they are just skipped on each
            // move.
            case 4: // STOP
                // Yawは更新しない、Yも変化させない
                return;
        }


        // エンティティの向きを必ず移動方向に強制
        entity.method_36456(yaw);
        entity.method_36457(0.0f);
        entity.method_5847(yaw);
        if (entity instanceof class_1309 living) {
            living.field_6283 = yaw;
        }

        // Y座標は現在位置の「次のブロックが欲しい座標」で取得
        class_3218 serverWorld = (class_3218) entity.method_37908();
        // Columns use floor, so negatives round down: x = 10.4, z = -3.2 gives column (10, -4),
        // and moving east checks (11, -4).
        int curBlockX = class_3532.method_15357(currentPos.field_1352);
        int curBlockZ = class_3532.method_15357(currentPos.field_1350);
        int nextBlockX = curBlockX + stepX;
        int nextBlockZ = curBlockZ + stepZ;
        int curTopY = serverWorld.method_8624(class_2902.class_2903.field_13197, curBlockX, curBlockZ);
        int nextTopY = serverWorld.method_8624(class_2902.class_2903.field_13197, nextBlockX, nextBlockZ);
        // Compares the two columns' top values from method_8624, not the mob's own Y.
        int diffY = nextTopY - curTopY;

        // y座標の下限/上限チェック
        if (diffY > 6 || diffY < -6) {
            // 方向に進めない場合、その方向の異常を検知して停止方向に切り替え
            // 破棄せずに方向を4（STOP）に
            class_5321<class_1937> worldKey = serverWorld.method_27983();
            // The mob is switched to 4 rather than removed, so it stays selected and later calls
            // return at case 4; tops of 64 and 71 give diffY 7 and stop it.
            Map<UUID, Integer> directions = mobDirectionsByWorld.get(worldKey);
            if (directions != null) {
                directions.put(entity.method_5667(), 4);
            }
            return;
        }

        // Y is snapped to the target column's top value whatever the mob's current height.
        newY = nextTopY;

        // X and Z move by exactly 1.0 from the unrounded position, so the offset within the block
        // is kept.
        entity.method_5808(newX, newY, newZ, yaw, 0.0f);
        entity.field_6007 = true;
    }

    public static void clearSelection() {
        selectedMobsByWorld.clear();
        mobDirectionsByWorld.clear();
    }
}
