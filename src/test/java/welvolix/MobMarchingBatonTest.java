/*
 * Checks the mob marching baton through the host, which loads the mod once for the whole class
 * from fabric.mod.json. Before each test the following are reset: the selection is cleared,
 * marching is enabled, the march timer is zeroed, the host's world, column tops and mob list are
 * emptied, and the player holds a new baton without sneaking. Each test then plays player commands
 * through Host.run and checks the action-bar text they print, the mobs' positions and turns, and
 * the settings read from MobMarchingSystem. The server, world and player are static in the host,
 * so every test relies on that reset running first.
 */
package welvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.Host;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/** Drives the mod as the host joins it: loaded once from fabric.mod.json, then the player's commands. */
class MobMarchingBatonTest {
    private static final String BATON = "mob-marching-baton-zh3ttykh:welvolix";

    @BeforeAll
    static void load() throws Exception {
        Host.load();
    }

    @BeforeEach
    void reset() {
        MobMarchingSystem.clearSelection();
        MobMarchingSystem.setMarchEnabled(true);
        // One tick at interval 1 sets the march timer back to 0.
        MobMarchingSystem.setMarchInterval(1);
        Host.SERVER.tick();
        MobMarchingSystem.setMarchInterval(8);
        Host.WORLD.entities.clear();
        Host.WORLD.topY.clear();
        Host.MOBS.clear();
        run("sneak off", "give " + BATON);
    }

    /**
     * Runs the lines in order and joins what each printed. The host clears the action bar after
     * each line, so the result holds one message per line that set one, in order.
     */
    private static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(Host.run(line));
        return out.toString();
    }

    private static void assertAt(int mob, double x, double y, double z) {
        class_243 pos = Host.MOBS.get(mob - 1).method_19538();
        assertEquals(x + " " + y + " " + z, pos.field_1352 + " " + pos.field_1351 + " " + pos.field_1350);
    }

    @Test
    void loadRegistersTheBatonInTheToolsTab() {
        class_1792 baton = class_7923.field_41178.get(class_2960.method_60655("mob-marching-baton-zh3ttykh", "welvolix"));
        assertEquals(1, baton.maxCount);
        assertTrue(baton.method_7886(new class_1799(baton)));
        assertEquals(BATON + "\n", run("tab"));
    }

    @Test
    void sneakUseCyclesTheDirectionAndASelectionMarchesThatWay() {
        run("spawn Pig 0.5 64 0.5");
        String[] names = {"EAST", "SOUTH", "WEST", "NORTH"};
        // Each row gives the x step, z step and yaw after one march: EAST adds 1 to x with yaw
        // -90, SOUTH adds 1 to z with 0, WEST takes 1 from x with 90, and NORTH takes 1 from z
        // with 180.
        double[][] steps = {{1, 0, -90}, {0, 1, 0}, {-1, 0, 90}, {0, -1, 180}};
        for (int i = 0; i < 4; i++) {
            class_243 before = Host.MOBS.get(0).method_19538();
            // Each sneaking use turns the baton one direction on from its starting NORTH, so the
            // first pass shows EAST and the fourth is back at NORTH.
            assertEquals("March Direction: " + names[i] + "\n", run("sneak on", "use"));
            // use 1 clicks mob 1 and selects its type in the baton's direction; 8 ticks at
            // interval 8 give exactly one step.
            assertEquals("Selected all Pig to march " + names[i] + "\n", run("sneak off", "use 1", "tick 8"));
            assertAt(1, before.field_1352 + steps[i][0], 64, before.field_1350 + steps[i][1]);
            assertEquals((float) steps[i][2], Host.MOBS.get(0).method_36454());
        }
        // Not sneaking, a click in the air passes and changes nothing.
        assertEquals("", run("use"));
        assertEquals("Selected all Pig to march NORTH\n", run("use 1"));
    }

    @Test
    void selectTakesEveryMobOfThatTypeAndDropsTheEarlierSelection() {
        run("spawn Pig 0.5 64 0.5", "spawn Pig 3.5 64 3.5", "spawn Cow 6.5 64 6.5");
        assertEquals("Selected all Pig to march NORTH\n", run("use 2", "tick 8"));
        assertAt(1, 0.5, 64, -0.5);
        assertAt(2, 3.5, 64, 2.5);
        assertAt(3, 6.5, 64, 6.5);
        // Selecting the cow drops the pigs: pig 1 stays at z -0.5 while the cow steps from 6.5 to
        // 5.5.
        assertEquals("Selected all Cow to march NORTH\n", run("use 3", "tick 8"));
        assertAt(1, 0.5, 64, -0.5);
        assertAt(3, 6.5, 64, 5.5);
    }

    @Test
    void leftClickTogglesTheMarch() {
        run("spawn Pig 0.5 64 0.5", "use 1");
        assertEquals("March: STOPPED\n", run("attack block", "tick 8"));
        assertAt(1, 0.5, 64, 0.5);
        assertEquals("March: STARTED\n", run("attack 1", "tick 8"));
        assertAt(1, 0.5, 64, -0.5);
    }

    @Test
    void sneakLeftClickCyclesTheSpeedAndWraps() {
        run("spawn Pig 0.5 64 0.5", "sneak on");
        assertEquals("March Speed: SLOW\n", run("attack block"));
        // Sneaking left-clicks on a block or on a mob both advance the interval 8, 16, 32, then
        // wrap to 2.
        assertEquals(16, MobMarchingSystem.getMarchInterval());
        assertEquals("March Speed: SUPER SLOW\n", run("attack 1"));
        assertEquals(32, MobMarchingSystem.getMarchInterval());
        assertEquals("March Speed: SUPER FAST\n", run("attack block"));
        assertEquals(2, MobMarchingSystem.getMarchInterval());
    }

    @Test
    void marchStepsOntoTheNextColumnEveryIntervalTicks() {
        // ground X Z Y sets that column's top. Pig 2 goes from z -2.75 to -3.75, whose floor is
        // -4, so it lands on column 5, -4 at height 61, and the 66 set on its starting column 5,
        // -3 plays no part. Pig 1 lands on column 0, -1 at 66.
        run("spawn Pig 0.5 64 0.5", "spawn Pig 5.25 70 -2.75", "ground 0 -1 66", "ground 5 -4 61", "ground 5 -3 66", "use 1", "tick 7");
        assertAt(1, 0.5, 64, 0.5);
        run("tick 1");
        assertAt(1, 0.5, 66, -0.5);
        assertAt(2, 5.25, 61, -3.75);
        assertEquals(180f, Host.MOBS.get(1).field_6283);
        assertEquals(0f, Host.MOBS.get(1).pitch);
    }

    @Test
    void aRiseOrDropOfMoreThanSixStopsTheMob() {
        // Each pig meets a change of 6 or 7 from 64: the tops 70 and 58 are within six and are
        // taken, while 71 and 57 leave pigs 3 and 4 where they stand.
        run("spawn Pig 0.5 64 0.5", "spawn Pig 10.5 64 0.5", "spawn Pig 20.5 64 0.5", "spawn Pig 30.5 64 0.5",
            "ground 0 -1 70", "ground 10 -1 58", "ground 20 -1 71", "ground 30 -1 57", "use 1", "tick 8");
        assertAt(1, 0.5, 70, -0.5);
        assertAt(2, 10.5, 58, -0.5);
        assertAt(3, 20.5, 64, 0.5);
        assertAt(4, 30.5, 64, 0.5);
        // Once stopped, a mob stays put even where the next step would be allowed.
        run("ground 20 -1 64", "tick 8");
        assertAt(3, 20.5, 64, 0.5);
    }

    @Test
    void aRemovedMobIsDroppedAndTheOthersGoOn() {
        run("spawn Pig 0.5 64 0.5", "spawn Pig 3.5 64 0.5", "use 1", "kill 1", "tick 8");
        assertAt(1, 0.5, 64, 0.5);
        assertAt(2, 3.5, 64, -0.5);
    }

    @Test
    void whileStoppedTheTickCountIsFrozen() {
        // Five ticks count before the stop, the hundred while stopped add nothing, and two more
        // make seven, so the step comes on the next tick, the eighth counted.
        run("spawn Pig 0.5 64 0.5", "use 1", "tick 5", "attack block", "tick 100", "attack block", "tick 2");
        assertAt(1, 0.5, 64, 0.5);
        run("tick 1");
        assertAt(1, 0.5, 64, -0.5);
    }

    @Test
    void aStoredDirectionOutsideTheRangeReadsAsNorth() {
        // MarchDirection 7 is written into the main-hand baton's custom data. It reads as NORTH
        // for a selection, and one sneaking use moves on from NORTH to EAST.
        class_1799 stack = Host.PLAYER.method_5998(class_1268.field_5808);
        class_2487 nbt = new class_2487();
        nbt.method_10569("MarchDirection", 7);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        run("spawn Pig 0.5 64 0.5");
        assertEquals("Selected all Pig to march NORTH\n", run("use 1"));
        assertEquals("March Direction: EAST\n", run("sneak on", "use"));
    }

    @Test
    void otherItemsEmptyHandsAndTheClientSideChangeNothing() {
        run("spawn Pig 0.5 64 0.5", "sneak on");
        // This is a client world with a sneaking client player who holds the server player's own
        // baton stack. The use hook and both attack hooks answer success, the entity use passes,
        // and no message, interval or march state changes.
        class_1937 client = new class_1937(Host.WORLD.method_27983(), true);
        class_1657 clientPlayer = new class_1657(client);
        class_1799 baton = Host.PLAYER.method_5998(class_1268.field_5808);
        clientPlayer.hands.put(class_1268.field_5808, baton);
        clientPlayer.sneaking = true;
        assertEquals(class_1269.field_5812, baton.item.method_7836(client, clientPlayer, class_1268.field_5808));
        assertEquals(class_1269.field_5812,
            AttackBlockCallback.EVENT.invoker().interact(clientPlayer, client, class_1268.field_5808, null, null));
        clientPlayer.sneaking = false;
        assertEquals(class_1269.field_5812,
            AttackEntityCallback.EVENT.invoker().interact(clientPlayer, client, class_1268.field_5808, Host.MOBS.get(0), null));
        assertEquals(class_1269.field_5811, baton.item.method_7847(baton, clientPlayer, Host.MOBS.get(0), class_1268.field_5808));
        assertNull(clientPlayer.actionBar);
        assertEquals(8, MobMarchingSystem.getMarchInterval());
        assertTrue(MobMarchingSystem.isMarchEnabled());
        // The baton still reads NORTH on the server.
        assertEquals("March Direction: EAST\n", run("use"));

        class_1792 stick = new class_1792(new class_1792.class_1793());
        Host.PLAYER.hands.put(class_1268.field_5808, new class_1799(stick));
        assertEquals(class_1269.field_5811,
            AttackBlockCallback.EVENT.invoker().interact(Host.PLAYER, Host.WORLD, class_1268.field_5808, null, null));
        Host.PLAYER.hands.remove(class_1268.field_5808);
        assertEquals(class_1269.field_5811,
            AttackEntityCallback.EVENT.invoker().interact(Host.PLAYER, Host.WORLD, class_1268.field_5808, Host.MOBS.get(0), null));
        // With nothing in hand, use and use 1 do nothing and print nothing, so the pig is neither
        // selected nor moved.
        assertEquals("", run("use", "sneak off", "use 1", "tick 8"));
        assertAt(1, 0.5, 64, 0.5);
    }
}
