package ru.pelraro.ui.datepicker;

import androidx.fragment.app.Fragment;

/**
 * Tells a fragment's parts that a picker over it was shown or hidden.
 */
public class FragmentVisibilityHelper {

    public static void notifyVisibilityChanged(Fragment fragment, boolean visible) {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            child.setUserVisibleHint(!visible);
        }
    }
}
