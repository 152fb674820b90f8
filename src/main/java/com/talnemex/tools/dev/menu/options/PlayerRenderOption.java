/*
 * Dev-menu text option for the player renderer setting in PlayerUtils. getValue returns the raw
 * number as a string for editing, and getText shows a readable label for the same number.
 */
package com.talnemex.tools.dev.menu.options;

import com.talnemex.libcommonutils.JavaUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;
import com.talnemex.tools.dev.R;

public final class PlayerRenderOption extends EditableTextOption {

    public PlayerRenderOption() {
        super(R.string.dev_menu_player_renderer);
    }

    @Override
    public void setValue(String value) {
        // Input that is not a number falls back to 0, so bad text selects the "surface" renderer.
        PlayerUtils.setPlayerRender(JavaUtils.parseInt(value, 0));
    }

    @Override
    public String getText() {
        // Only 0 and 1 have labels; any other stored number shows as "unknown".
        switch (PlayerUtils.getPlayerRender()) {
            case 0:
                return "surface";
            case 1:
                return "texture";
            default:
                return "unknown";
        }
    }

    @Override
    public String getValue() {
        return String.valueOf(PlayerUtils.getPlayerRender());
    }
}
