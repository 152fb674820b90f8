/*
 * Dev-menu toggle that keeps no state of its own: it reads and writes the player-info setting held
 * by PlayerUtils.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.tools.dev.R;

public final class PlayerInfoEnabledOption extends EditableBooleanOption {

    public PlayerInfoEnabledOption() {
        super(R.string.dev_menu_player_info_enabled);
    }

    @Override
    public boolean getValue() {
        return PlayerUtils.hasPlayerInfo();
    }

    @Override
    public void setValue(boolean value) {
        // Enabling writes 2 and disabling writes 0; getValue reads the result back through
        // hasPlayerInfo, not by comparing these numbers.
        PlayerUtils.setPlayerInfo(value ? 2 : 0);
    }
}
