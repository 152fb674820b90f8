/*
 * Restyles tab titles when the selection changes. A selected tab shows its title as plain text,
 * and an unselected tab whose title has a second line shows that part in the subtitle color. Both
 * callbacks read the tab text as a String, which drops earlier spans before updateTitle builds the
 * new text. updateTitle is static, so it can also style titles outside these callbacks.
 */
package com.talnemex.widgets;

import android.support.design.widget.TabLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.talnemex.baselib.app.ApplicationBase;
import com.talnemex.smartphone.R;

public class DailyEventsOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText() != null) {
            tab.setText(updateTitle(tab.getText().toString(), true));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getText() != null) {
            tab.setText(updateTitle(tab.getText().toString(), false));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    public static CharSequence updateTitle(String title, boolean isSelected) {
        if (isSelected) {
            return title;
        }
        // Without a `\n` symbol the unselected title looks the same as the selected one;
        // otherwise the second line gets the subtitle color
        int secondLineIndex = title.indexOf('\n');
        if (secondLineIndex == -1) {
            return title;
        }
        SpannableStringBuilder str = new SpannableStringBuilder(title);
        int color = ApplicationBase.getInstance().getResources().getColor(R.color.subtitle_color);
        // The span runs from the newline to the end. For example, "Mon\n12 events" colors indices
        // 3 to 13 and leaves "Mon" in the tab's normal color.
        str.setSpan(new ForegroundColorSpan(color), secondLineIndex, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }
}
