/*
 * Places the target editor fragment straight into the window's content view, with no layout of its
 * own. The fragment is added only on a first create. After a recreation the fragment manager
 * restores the fragment already there, and another replace would swap it for a new instance.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;

import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.fragment.ToolSetTargetFragment;

/** Hosts the daily-target editor; its back and save buttons close this page and the sports tab re-reads the targets. */
public class ToolSetTargetActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ToolSetTargetFragment.newInstance(false)).commit();
        }
    }
}
