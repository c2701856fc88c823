/*
 * Declares the binding for the intro_page_content layout, holding typed references to its
 * guideline, image, title and message, and offers static factories that inflate the layout or bind
 * an existing view of it. Component-less overloads pass DataBindingUtil's default component to
 * their deprecated counterparts, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.intro_page_content.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import no.calnovan.pro.R;

public abstract class IntroPageContentBinding extends ViewDataBinding {
  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  /**
   * No bindable variables are declared, so the subclass passes 0 for _localFieldCount; the views
   * are fixed at construction.
   */
  protected IntroPageContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline centerGuideline, ImageView image, TextView message, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerGuideline = centerGuideline;
    this.image = image;
    this.message = message;
    this.title = title;
  }

  @NonNull
  public static IntroPageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroPageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit component is passed through to the library; null is allowed, and the default
    // component is what the shorter overloads supply.
    return ViewDataBinding.<IntroPageContentBinding>inflateInternal(inflater, R.layout.intro_page_content, root, attachToRoot, component);
  }

  @NonNull
  public static IntroPageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IntroPageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IntroPageContentBinding>inflateInternal(inflater, R.layout.intro_page_content, null, false, component);
  }

  public static IntroPageContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IntroPageContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding an already inflated view reuses its hierarchy instead of inflating
    // intro_page_content again.
    return (IntroPageContentBinding)bind(component, view, R.layout.intro_page_content);
  }
}
