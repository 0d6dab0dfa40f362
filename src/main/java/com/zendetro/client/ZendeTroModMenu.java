/*
 * Declares the mod-menu entry point with no members, so only the interface's default methods
 * apply.
 */
package com.zendetro.client;

import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ZendeTroModMenu implements ModMenuApi {
}
