// Stand-in for Fabric API's key mapping registration: adds the mapping to the controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Fabric API throws on a repeated mapping; this adds it again.
        Minecraft.getInstance().options.keyMappings.add(mapping);
        return mapping;
    }
}
