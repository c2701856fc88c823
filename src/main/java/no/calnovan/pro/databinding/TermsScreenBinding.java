/*
 * Gives typed access to the five views with ids in the terms_screen layout, plus a bindable
 * TermsViewModel slot. The views are a WebView, a ScrollView, a title and agree and back buttons.
 * Each inflate and bind overload ends in a ViewDataBinding call with R.layout.terms_screen. That
 * call builds the concrete subclass, which passes the views in through the protected constructor.
 * The subclass implements setViewModel, and getViewModel reads the protected field back.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.terms.TermsViewModel;

public abstract class TermsScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton agreeButton;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ScrollView termsScrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final WebView webView;

  /**
   * Written only through the subclass's setViewModel; it is null until a view model is set.
   */
  @Bindable
  protected TermsViewModel mViewModel;

  /**
   * The subclass passes views in this parameter order. The two MaterialButtons sit side by side,
   * so swapping them would still compile but bind the wrong button.
   */
  protected TermsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton agreeButton, MaterialButton backButton, ScrollView termsScrollView,
      TextView title, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButton = agreeButton;
    this.backButton = backButton;
    this.termsScrollView = termsScrollView;
    this.title = title;
    this.webView = webView;
  }

  /**
   * Declared to accept null.
   */
  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    // Returns the last value given to setViewModel, or null if nothing has been set.
    return mViewModel;
  }

  @NonNull
  public static TermsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TermsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TermsScreenBinding>inflateInternal(inflater, R.layout.terms_screen, root, attachToRoot, component);
  }

  @NonNull
  public static TermsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TermsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TermsScreenBinding>inflateInternal(inflater, R.layout.terms_screen, null, false, component);
  }

  @NonNull
  public static TermsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static TermsScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the binding found for this layout id is a TermsScreenBinding.
    return (TermsScreenBinding)bind(component, view, R.layout.terms_screen);
  }
}
