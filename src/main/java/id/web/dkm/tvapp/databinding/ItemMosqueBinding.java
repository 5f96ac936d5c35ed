/*
 * Binds one list row's layout, a card with a logo image plus name and address text, to typed
 * references so each row can be filled without repeated lookups. inflate loads the row layout and
 * passes it to bind. bind resolves the three children in order and either returns an instance or
 * throws, naming the first id it could not find.
 */
package id.web.dkm.tvapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import id.web.dkm.tvapp.R;

public final class ItemMosqueBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView mosqueAddress;

  @NonNull
  public final ImageView mosqueLogo;

  @NonNull
  public final TextView mosqueName;

  private ItemMosqueBinding(@NonNull MaterialCardView rootView, @NonNull TextView mosqueAddress,
      @NonNull ImageView mosqueLogo, @NonNull TextView mosqueName) {
    this.rootView = rootView;
    this.mosqueAddress = mosqueAddress;
    this.mosqueLogo = mosqueLogo;
    this.mosqueName = mosqueName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMosqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMosqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the row the parent's layout parameters.
    // attachToParent true also adds the row, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_mosque, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMosqueBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.mosqueAddress;
      TextView mosqueAddress = ViewBindings.findChildViewById(rootView, id);
      if (mosqueAddress == null) {
        break missingId;
      }

      id = R.id.mosqueLogo;
      ImageView mosqueLogo = ViewBindings.findChildViewById(rootView, id);
      if (mosqueLogo == null) {
        break missingId;
      }

      id = R.id.mosqueName;
      TextView mosqueName = ViewBindings.findChildViewById(rootView, id);
      if (mosqueName == null) {
        break missingId;
      }

      // The cast requires the row layout's root to be a MaterialCardView, and it runs only after
      // all three lookups returned non-null views.
      return new ItemMosqueBinding((MaterialCardView) rootView, mosqueAddress, mosqueLogo,
          mosqueName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
