package com.evrizo.config;

import com.evrizo.client.EvriZoClient;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu hook. When Mod Menu is present its "Configure" button opens the
 * config screen; we register nothing else.
 */
public final class ModMenuIntegration implements ModMenuApi {

    static final String MOD_ID = EvriZoClient.MOD_ID;

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory receives the parent screen, which Done returns to.
        return WindConfigScreen::new;
    }
}
