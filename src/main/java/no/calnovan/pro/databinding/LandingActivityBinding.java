/*
 * Gives typed access to the views of the landing_activity layout: the root content layout, a
 * navigation host container, and an event bar with an icon, a title and details. No bindable
 * variable is declared, so callers only inflate or bind it and then use the fields directly.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import no.calnovan.pro.R;

public abstract class LandingActivityBinding extends ViewDataBinding {
  /**
   * The layout root, which LandingActivityBindingImpl fills from slot 0 of its mapped views.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ConstraintLayout eventBar;

  @NonNull
  public final TextView eventDetails;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * The view arguments arrive already found in the hierarchy. _localFieldCount is passed unchanged
   * to ViewDataBinding.
   */
  protected LandingActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content, ConstraintLayout eventBar, TextView eventDetails,
      ImageView eventIcon, TextView eventTitle, FragmentContainerView navHostFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.eventBar = eventBar;
    this.eventDetails = eventDetails;
    this.eventIcon = eventIcon;
    this.eventTitle = eventTitle;
    this.navHostFragment = navHostFragment;
  }

  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, which is null unless one was set app-wide.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Resolves landing_activity and honours the caller's parent and attach choice.
    return ViewDataBinding.<LandingActivityBinding>inflateInternal(inflater, R.layout.landing_activity, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LandingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates detached from any parent, leaving attachment of the root to the caller.
    return ViewDataBinding.<LandingActivityBinding>inflateInternal(inflater, R.layout.landing_activity, null, false, _bindingComponent);
  }

  @NonNull
  public static LandingActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LandingActivityBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
    // The view must be the root of a landing_activity layout. The cast narrows the library's
    // return type.
    return (LandingActivityBinding)bind(_bindingComponent, view, R.layout.landing_activity);
  }
}
