// Stand-in for the game's player: what each hand holds, sneaking, and the last action-bar message.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_1657 extends class_1309 {
    public final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    public boolean sneaking;
    public class_2561 actionBar;

    public class_1657(class_1937 world) {
        super(new class_1299<>("Player"), world);
    }

    public class_1799 method_5998(class_1268 hand) {
        return hands.get(hand);
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) actionBar = message;
    }
}
