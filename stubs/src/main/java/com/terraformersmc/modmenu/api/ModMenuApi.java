// Stand-in for ModMenu's ModMenuApi, not the real interface: ModMenu's client screens are not rebuilt, so it has no members.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
}
