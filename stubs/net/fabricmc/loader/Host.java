// Stand-in for the host, Fabric Loader with the game: loads the mod from fabric.mod.json, holds one
// server, one server world and one player, and plays the player's commands read from standard input.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Host {
    public static final MinecraftServer SERVER = new MinecraftServer();
    public static final class_3218 WORLD = new class_3218(
        new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", "overworld")));
    public static final class_1657 PLAYER = new class_1657(WORLD);
    /** The spawned mobs; mob N is at index N - 1. */
    public static final List<class_1309> MOBS = new ArrayList<>();
    private static final Map<String, class_1299<?>> TYPES = new HashMap<>();
    private static boolean loaded;

    public static void main(String[] args) throws Exception {
        load();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) System.out.print(run(line));
    }

    /** Creates each "main" entrypoint and initializes it, then each "client" one; only once. */
    public static synchronized void load() throws Exception {
        if (loaded) return;
        loaded = true;
        SERVER.worlds.add(WORLD);
        JsonObject entrypoints;
        try (Reader json = new InputStreamReader(Host.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each main and then each client entrypoint runs in this one process, built only through
        // its no-argument constructor. The real loader runs client entrypoints only on a client
        // and also accepts references to static members.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main)).onInitialize();
        for (JsonElement client : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(client)).onInitializeClient();
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** Does what the game does for one command line; returns what it prints. */
    public static String run(String line) {
        String[] a = line.trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        try {
            switch (a[0]) {
                case "spawn" -> {
                    class_1309 mob = new class_1309(TYPES.computeIfAbsent(a[1], class_1299::new), WORLD);
                    mob.method_5808(num(a[2]), num(a[3]), num(a[4]), 0, 0);
                    WORLD.entities.add(mob);
                    MOBS.add(mob);
                }
                case "ground" -> WORLD.topY.put(List.of(Integer.parseInt(a[1]), Integer.parseInt(a[2])), Integer.parseInt(a[3]));
                case "give" -> {
                    String[] id = a[1].split(":", 2);
                    class_1792 item = id.length < 2 ? null : class_7923.field_41178.get(class_2960.method_60655(id[0], id[1]));
                    if (item == null) return "unknown item: " + a[1] + "\n";
                    PLAYER.hands.put(class_1268.field_5808, new class_1799(item));
                }
                case "sneak" -> PLAYER.sneaking = a[1].equals("on");
                case "use" -> {
                    class_1799 stack = PLAYER.method_5998(class_1268.field_5808);
                    // Only the held item's entity hook is tried before a plain use; in the game
                    // the clicked mob's own interaction is asked first.
                    if (stack != null && (a.length < 2
                        || stack.item.method_7847(stack, PLAYER, mob(a[1]), class_1268.field_5808) == class_1269.field_5811)) {
                        stack.item.method_7836(WORLD, PLAYER, class_1268.field_5808);
                    }
                }
                case "attack" -> {
                    if (a[1].equals("block")) {
                        // The block under the player's position stands in for the block the game
                        // would take from where the player is looking.
                        class_243 pos = PLAYER.method_19538();
                        class_2338 below = new class_2338(class_3532.method_15357(pos.field_1352),
                            class_3532.method_15357(pos.field_1351) - 1, class_3532.method_15357(pos.field_1350));
                        // The callback results are dropped here. In the game, a PASS goes on to
                        // start breaking the block or to hit the entity, and nothing here does
                        // that.
                        AttackBlockCallback.EVENT.invoker().interact(PLAYER, WORLD, class_1268.field_5808, below, class_2350.field_11036);
                    } else {
                        AttackEntityCallback.EVENT.invoker().interact(PLAYER, WORLD, class_1268.field_5808, mob(a[1]), null);
                    }
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) SERVER.tick();
                }
                case "kill" -> {
                    class_1309 mob = mob(a[1]);
                    mob.removed = true;
                    WORLD.entities.remove(mob);
                }
                case "mobs" -> {
                    for (int n = 1; n <= MOBS.size(); n++) {
                        class_1309 mob = MOBS.get(n - 1);
                        class_243 pos = mob.method_19538();
                        if (!mob.method_31481()) out.append(n + " " + mob.method_5864().method_5897().getString() + " "
                            + pos.field_1352 + " " + pos.field_1351 + " " + pos.field_1350 + " " + mob.method_36454() + "\n");
                    }
                }
                case "tab" -> {
                    FabricItemGroupEntries entries = new FabricItemGroupEntries();
                    ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).invoker().modifyEntries(entries);
                    for (class_1792 item : entries.items) out.append(item.key.method_29177() + "\n");
                }
                default -> {
                    return "unknown command: " + line + "\n";
                }
            }
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return "bad number or missing argument: " + line + "\n";
        }
        if (PLAYER.actionBar != null) out.append(PLAYER.actionBar.getString() + "\n");
        PLAYER.actionBar = null;
        return out.toString();
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private static class_1309 mob(String number) {
        return MOBS.get(Integer.parseInt(number) - 1);
    }
}
