/*
 * Keeps one fragment per tab in a fixed array. Each fragment is created on its tab's first visit
 * and is afterwards only hidden and shown, so it keeps its state while the user switches tabs. The
 * tab text views map to indexes 0 to 2 in the same order as the array. showTab both swaps the
 * fragments and recolours the tabs.
 */
package com.garrilix.ydyb.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolClockinFragment;
import com.garrilix.ydyb.fragment.ToolSportsFragment;
import com.garrilix.ydyb.fragment.ToolUserFragment;

/** Host of the tool version: three tabs (sports, clock-in, me) over one container. */
public class ToolMainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Index i holds the fragment added under the tag "tab"+i. An entry stays null until its tab is
     * first shown.
     */
    private final Fragment[] tabs = new Fragment[3];
    private TextView[] tabViews;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) never returns early.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_main);
        tabViews = new TextView[]{findViewById(R.id.tabSportsTv), findViewById(R.id.tabClockinTv), findViewById(R.id.tabUserTv)};
        for (int i = 0; i < tabs.length; i++) {
            // After a recreation the fragment manager restores fragments that were added, so they
            // are found by tag instead of being added a second time.
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            tabViews[i].setOnClickListener(this);
        }
        showTab(0);
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing.
        if (index == current) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every known tab first leaves only the chosen one visible.
        for (Fragment tab : tabs) {
            if (tab != null) transaction.hide(tab);
        }
        if (tabs[index] == null) {
            tabs[index] = index == 0 ? ToolSportsFragment.newInstance(true)
                    : index == 1 ? ToolClockinFragment.newInstance(true) : ToolUserFragment.newInstance(true);
            transaction.add(R.id.toolContainer, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // commitNow applies the change at once, before the colours and current are updated.
        transaction.commitNow();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == index ? Color.parseColor("#1BBF6A") : Color.parseColor("#666666"));
        }
        current = index;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first two tabs maps to index 2.
        showTab(v.getId() == R.id.tabSportsTv ? 0 : v.getId() == R.id.tabClockinTv ? 1 : 2);
    }
}
