/*
 * Dev-menu text option for the player type. The edited number is written to both the plain and the
 * DRM player type, and the displayed text is the player name PlayerUtils reports.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.libcommonutils.JavaUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.tools.dev.R;

public final class PlayerTypeOption extends EditableTextOption {

    public PlayerTypeOption() {
        super(R.string.dev_menu_player_type);
    }

    @Override
    public String getText() {
        return PlayerUtils.getPlayerName();
    }

    @Override
    public void setValue(String value) {
        final int playerType = JavaUtils.parseInt(value, 0);

        // Reporting is switched on for any positive type; 0, negative or unparseable input turns
        // it off.
        PlayerUtils.needReport(playerType > 0);
        // The same number goes to both setters, so the plain and DRM player types always end up
        // equal after an edit.
        PlayerUtils.setPlayerType(playerType);
        PlayerUtils.setDRMPlayerType(playerType);
    }

    @Override
    public String getValue() {
        return String.valueOf(PlayerUtils.getPlayerType());
    }
}
