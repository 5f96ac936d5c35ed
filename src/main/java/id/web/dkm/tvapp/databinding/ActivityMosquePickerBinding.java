/*
 * Binds the mosque picker screen's inflated layout to typed view references, so the screen can
 * reach its search field, list, progress bar and error panel without repeated lookups. Both
 * inflate overloads load the layout and pass the root to bind. bind looks up each required child
 * by id in a fixed order. It either builds an instance holding all of them or throws, naming the
 * first id that was not found. Instances hold only final references and do no work after
 * construction.
 */
package id.web.dkm.tvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.dkm.tvapp.R;

public final class ActivityMosquePickerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so callers get the layout's root typed as a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout errorPanel;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final RecyclerView mosqueRecyclerView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final EditText searchInput;

  /**
   * Private, so bind is the only way to build an instance, and every field was found before
   * construction.
   */
  private ActivityMosquePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorMessage, @NonNull LinearLayout errorPanel,
      @NonNull ProgressBar loadingBar, @NonNull RecyclerView mosqueRecyclerView,
      @NonNull Button retryButton, @NonNull EditText searchInput) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorPanel = errorPanel;
    this.loadingBar = loadingBar;
    this.mosqueRecyclerView = mosqueRecyclerView;
    this.retryButton = retryButton;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMosquePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMosquePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it, and attaching is left
    // to the next step. With attachToParent true, parent must therefore be non-null.
    View root = inflater.inflate(R.layout.activity_mosque_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMosquePickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order. If, say, errorMessage and errorPanel are found but loadingBar
      // is not, the break leaves id holding R.id.loadingBar and the exception names that view.
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorPanel;
      LinearLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.mosqueRecyclerView;
      RecyclerView mosqueRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mosqueRecyclerView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, and it is reached only after all six
      // lookups succeeded.
      return new ActivityMosquePickerBinding((LinearLayout) rootView, errorMessage, errorPanel,
          loadingBar, mosqueRecyclerView, retryButton, searchInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
