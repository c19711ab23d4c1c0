/*
 * Shows a detail page for a single File. The header title is the file's name, and both the
 * header's back button and the system back press go to handlers from ui.handler. The info text
 * view is filled by an ActionRunnable posted to the global queue once the view exists.
 */
package app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.browser.ui.ActionRunnable;
import app.concurrent.QueueBase;
import com.ixnotro.browser.R;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import java.io.File;

public final class FileDetailFragment extends Fragment {
  public final File file;
  public TextView infoView;

  public FileDetailFragment(File f) {
    file = f;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_desktop_chooser, container, false);
  }

  private BackPressCallback backPressCallback;

  @Override
  public final void onStart() {
    super.onStart();
    // onStart can run many times for one instance, so the earlier callback is removed first and
    // only one stays registered.
    if (backPressCallback != null) {
      backPressCallback.remove();
    }
    backPressCallback = new BackPressCallback(true, 3);
    // The callback is bound to the view lifecycle owner, so the dispatcher drops it when this
    // fragment's view is destroyed.
    requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View header = view.findViewById(R.id.header);
    ((TextView) header.findViewById(R.id.titleText)).setText(this.file.getName());
    header.findViewById(R.id.back).setOnClickListener(new NavClickListener(6));
    // This is assigned before the post below, so the field is already set when the background work
    // for this fragment runs.
    this.infoView = view.findViewById(R.id.url);
    QueueBase.globalQueue.post(new ActionRunnable(this, 11));
  }
}
