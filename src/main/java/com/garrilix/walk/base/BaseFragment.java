/*
 * Lets subclasses hook each view creation and sends a page-show event on every resume. isActive
 * and isInvalid tell callers whether the fragment and its host can still be touched.
 */
package com.garrilix.walk.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import unnamed.AnalyticsHelper;

/** Fragment base: applies the immersion bar and reports the page (title or pageName) on each resume. */
public abstract class BaseFragment extends Fragment {
    protected String title;
    protected String pageName;

    public void initImmersionBar() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageName wins over title. If both are null, the event is sent with a null name.
        AnalyticsHelper.getInstance().onEvent(pageName != null ? pageName : title, "page-show");
    }

    public boolean isActive() {
        FragmentActivity activity = getActivity();
        // All four conditions must hold: the fragment is added, a host exists, and the host is
        // neither finishing nor destroyed.
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isInvalid() {
        return !isActive();
    }
}
