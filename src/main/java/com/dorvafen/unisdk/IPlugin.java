package com.dorvafen.unisdk;

/**
 * Marker of the plugins that UniSDK makes by reflection from the settings.
 */
public interface IPlugin {
}
