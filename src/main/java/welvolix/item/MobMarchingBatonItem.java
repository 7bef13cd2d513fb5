/*
 * Lets a held item store a march direction and apply it to mob types. A use while method_5715 is
 * true steps the direction index kept in the stack's custom data and shows the new direction name
 * to the user. Using the item on an entity while method_5715 is false passes that entity's type
 * and the stored index to MobMarchingSystem.selectMobType, then reports the selection. Reads go
 * through getDirection, which only returns values from 0 to 3.
 */
package welvolix.item;

import welvolix.MobMarchingSystem;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class MobMarchingBatonItem extends class_1792 {
    /**
     * Key under which the direction index is kept in the stack's custom data compound.
     */
    private static final String DIRECTION_KEY = "MarchDirection";
    /**
     * An index from 0 to 3 picks a name here, and this order is also the order the direction
     * cycles through.
     */
    private static final String[] DIRECTION_NAMES = {"NORTH", "EAST", "SOUTH", "WEST"};
    
    public MobMarchingBatonItem(class_1792.class_1793 settings) {
        super(settings);
    }
    
    @Override
    public boolean method_7886(class_1799 stack) {
        return true;
    }
    
    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // Other uses are not handled and return field_5811.
        if (user.method_5715()) {
            // The stack changes and the message is sent only when field_9236 is false, but both
            // cases return field_5812 below.
            if (!world.field_9236) {
                int currentDir = getDirection(stack);
                // Steps forward by one and wraps around, so index 3 becomes (3 + 1) % 4 = 0, which
                // means WEST is followed by NORTH.
                int newDir = (currentDir + 1) % DIRECTION_NAMES.length;
                setDirection(stack, newDir);
                
                user.method_7353(class_2561.method_43470("March Direction: ")
                    .method_27692(class_124.field_1065)
                    .method_10852(class_2561.method_43470(DIRECTION_NAMES[newDir])
                        .method_27692(class_124.field_1054)), true);
            }
            return class_1269.field_5812;
        }
        
        return class_1269.field_5811;
    }
    
    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        // Exits with field_5811 before any selection, so the cast on the next line only runs when
        // field_9236 is false.
        if (user.method_5715() || user.method_37908().field_9236) {
            return class_1269.field_5811;
        }
        
        class_3218 serverWorld = (class_3218) user.method_37908();
        int direction = getDirection(stack);
        
        // Select the entity type of the targeted mob
        MobMarchingSystem.selectMobType(serverWorld, entity.method_5864(), direction);
        
        if (direction == 4) {
            user.method_7353(class_2561.method_43470("Selected all ")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(entity.method_5864().method_5897().getString())
                    .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" to STOP")
                    .method_27692(class_124.field_1061)), true);
        } else {
            // Builds a single message from the mob type's display name and the direction name,
            // giving each part its own formatting.
            user.method_7353(class_2561.method_43470("Selected all ")
                .method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470(entity.method_5864().method_5897().getString())
                    .method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" to march ")
                    .method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(DIRECTION_NAMES[direction])
                    .method_27692(class_124.field_1054)), true);
        }
        
        return class_1269.field_5812;
    }
    
    /**
     * Falls back to the default empty component when the stack has no custom data. A missing key
     * gives 0 through orElse, and a stored value outside 0 to 3, such as 7 or -1, also gives 0.
     */
    private int getDirection(class_1799 stack) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57461();
        int dir = nbt.method_10550(DIRECTION_KEY).orElse(0);
        if (dir < 0 || dir > 3) return 0;
        return dir;
    }
    
    /**
     * Writes the index into the compound, then stores a new component built from it back on the
     * stack. No range check is done here, because the caller passes the result of the modulo.
     */
    private void setDirection(class_1799 stack, int direction) {
        class_9279 customData = stack.method_58695(class_9334.field_49628, class_9279.field_49302);
        class_2487 nbt = customData.method_57461();
        nbt.method_10569(DIRECTION_KEY, direction);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
    }
}
