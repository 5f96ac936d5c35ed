/*
 * Binds the settings screen's inflated layout to typed references for its URL field, auto-start
 * checkbox, action buttons and download status text. Either inflate overload loads the layout
 * without attaching it, optionally adds it to the given parent, and passes the root to bind. bind
 * resolves the seven required children by id one after another and returns an instance only when
 * all are present. Otherwise it throws a NullPointerException naming the first missing id. The
 * resulting object is immutable and only holds the references.
 */
package id.web.dkm.tvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.dkm.tvapp.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox autoStartCheckbox;

  @NonNull
  public final Button changeMosqueButton;

  @NonNull
  public final Button downloadLauncherButton;

  @NonNull
  public final TextView downloadStatus;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button testButton;

  @NonNull
  public final EditText urlInput;

  /**
   * Reachable only from bind, so every field is non-null by construction.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull CheckBox autoStartCheckbox,
      @NonNull Button changeMosqueButton, @NonNull Button downloadLauncherButton,
      @NonNull TextView downloadStatus, @NonNull Button saveButton, @NonNull Button testButton,
      @NonNull EditText urlInput) {
    this.rootView = rootView;
    this.autoStartCheckbox = autoStartCheckbox;
    this.changeMosqueButton = changeMosqueButton;
    this.downloadLauncherButton = downloadLauncherButton;
    this.downloadStatus = downloadStatus;
    this.saveButton = saveButton;
    this.testButton = testButton;
    this.urlInput = urlInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout parameters from a parent and
    // stays detached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // With attachToParent true, a null parent would fail at addView, so callers that attach must
    // pass the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // If, for example, only urlInput is absent, the first six lookups succeed and the break
      // happens with id set to R.id.urlInput.
      id = R.id.autoStartCheckbox;
      CheckBox autoStartCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoStartCheckbox == null) {
        break missingId;
      }

      id = R.id.changeMosqueButton;
      Button changeMosqueButton = ViewBindings.findChildViewById(rootView, id);
      if (changeMosqueButton == null) {
        break missingId;
      }

      id = R.id.downloadLauncherButton;
      Button downloadLauncherButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadLauncherButton == null) {
        break missingId;
      }

      id = R.id.downloadStatus;
      TextView downloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (downloadStatus == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.testButton;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.urlInput;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((ScrollView) rootView, autoStartCheckbox, changeMosqueButton,
          downloadLauncherButton, downloadStatus, saveButton, testButton, urlInput);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
