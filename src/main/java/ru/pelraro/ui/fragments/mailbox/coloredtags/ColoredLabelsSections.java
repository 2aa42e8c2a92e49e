package ru.pelraro.ui.fragments.mailbox.coloredtags;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;

import ru.pelraro.config.Configuration;

/**
 * The colored labels of a letter, a section in its header while the configuration turns labels
 * on; while the section shows, the content below is divided off from it.
 */
public class ColoredLabelsSections {

    private final Fragment fragment;
    private final Configuration.ColoredLabelsConfig config;
    private final Consumer<Boolean> divider;
    private LabelsSection labelsSection;
    private boolean dividerVisible = true;

    public ColoredLabelsSections(Fragment fragment, Configuration.ColoredLabelsConfig config, Consumer<Boolean> divider) {
        this.fragment = fragment;
        this.config = config;
        this.divider = divider;
    }

    public void bindHeader(ViewGroup header) {
        if (config.isEnabled()) {
            final LinearLayout view = new LinearLayout(fragment.requireContext());
            view.setVisibility(View.GONE);
            header.addView(view);
            labelsSection = new LabelsSection(view);
        }
    }

    public LabelsSection getLabelsSection() {
        return labelsSection;
    }

    public void onLabelsChanged(Intent data) {
        throw new UnsupportedOperationException();
    }

    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
        if (labelsSection != null) {
            labelsSection.show(labelsSection.view.getVisibility() == View.VISIBLE);
        }
    }

    public class LabelsSection {

        private final View view;

        LabelsSection(View view) {
            this.view = view;
        }

        public void show(boolean shown) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            divider.accept(shown && dividerVisible);
        }
    }
}
