/*
 * Client-only entry point whose setup method is empty, so it registers nothing.
 */
package welvolix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class MobMarchingBatonClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
