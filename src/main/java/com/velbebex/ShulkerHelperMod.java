package com.velbebex;

import net.neoforged.fml.common.Mod;

/**
 * Minimal Main-Mod Entry für ShulkerHELPER.
 */
@Mod("velbebex")
public class ShulkerHelperMod {

    /**
     * NeoForge instantiates this class itself, so it needs a public no-arg constructor.
     */
    public ShulkerHelperMod() {
    }
}
