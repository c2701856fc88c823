/*
 * Declares the binding for the introduction_fragment layout, with typed references to its title,
 * description, three buttons, progress bar and inner ConstraintLayout, plus a bindable
 * IntroductionViewModel variable set by the concrete subclass. Static factories inflate
 * introduction_fragment or bind an existing view of it; overloads without a component fetch
 * DataBindingUtil's default one and delegate to deprecated overloads that call ViewDataBinding.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.introduction.IntroductionViewModel;

public abstract class IntroductionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton inviteCodeButton;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * A ConstraintLayout nested inside the root, distinct from the root view itself.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final MaterialButton smsEmailButton;

  @NonNull
  public final TextView title;

  /**
   * Written only by the subclass's setViewModel and returned by getViewModel.
   */
  @Bindable
  protected IntroductionViewModel mViewModel;

  /**
   * Each view argument comes from the subclass, already cast from its slot in the bindings array.
   */
  protected IntroductionFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, MaterialButton inviteCodeButton, ProgressBar loader,
      MaterialButton loginButton, ConstraintLayout mainLayout, MaterialButton smsEmailButton,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.inviteCodeButton = inviteCodeButton;
    this.loader = loader;
    this.loginButton = loginButton;
    this.mainLayout = mainLayout;
    this.smsEmailButton = smsEmailButton;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable IntroductionViewModel viewModel);

  @Nullable
  public IntroductionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated views join root; with false, root, if not null, only
    // provides layout parameters.
    return ViewDataBinding.<IntroductionFragmentBinding>inflateInternal(inflater, R.layout.introduction_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static IntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroductionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the layout is inflated detached, and the caller adds the root view where needed.
    return ViewDataBinding.<IntroductionFragmentBinding>inflateInternal(inflater, R.layout.introduction_fragment, null, false, component);
  }

  public static IntroductionFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroductionFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for the view, and the result is cast
    // to this type.
    return (IntroductionFragmentBinding)bind(component, view, R.layout.introduction_fragment);
  }
}
