/*
 * Full-screen text viewer. The caller sets text before the view is created, and onViewCreated puts
 * it into a self-scrolling TextView with a back button.
 */
package app.settings;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import com.ixnotro.browser.R;

public class ScrollTextFragment extends Fragment {
    /**
     * Read once in onViewCreated; later changes do not update a view already shown.
     */
    public String text;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558466, container, false);
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();

        // The old callback is removed first because this screen does not remove it on pause, so
        // callbacks would otherwise pile up.
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 7);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView textView = (TextView) view.findViewById(R.id.textViewContent);
        // The movement method lets the TextView scroll its own content.
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(text);

        view.findViewById(R.id.btnBack).setOnClickListener(new NavClickListener(9));
    }
}
