/*
 * Gives typed access to the self_test_carousel_screen layout: a DotsIndicator, a login
 * MaterialButton and a ViewPager2. The layout declares no variables, so there is no view model
 * slot. The inflate and bind factories all resolve through ViewDataBinding with
 * R.layout.self_test_carousel_screen, and the library supplies the concrete subclass, which finds
 * the three views and passes them to the protected constructor.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.custom.pageindicator.DotsIndicator;

public abstract class SelfTestCarouselScreenBinding extends ViewDataBinding {
  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final ViewPager2 pager;

  protected SelfTestCarouselScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DotsIndicator dotsIndicator, MaterialButton loginButton,
      ViewPager2 pager) {
    // The subclass supplies the observed-field count; the views are final, so each reference is
    // fixed for the life of the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsIndicator = dotsIndicator;
    this.loginButton = loginButton;
    this.pager = pager;
  }

  @NonNull
  public static SelfTestCarouselScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component, which is null unless the app set one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelfTestCarouselScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // attachToParent true adds the root to parent; false only borrows parent's layout parameters,
    // and a null parent supplies none.
    return ViewDataBinding.<SelfTestCarouselScreenBinding>inflateInternal(inflater, R.layout.self_test_carousel_screen, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static SelfTestCarouselScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelfTestCarouselScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<SelfTestCarouselScreenBinding>inflateInternal(inflater, R.layout.self_test_carousel_screen, null, false, bindingComponent);
  }

  public static SelfTestCarouselScreenBinding bind(@NonNull View view) {
    // Wraps a view tree already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelfTestCarouselScreenBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast relies on the layout id choosing this binding type in the library's mapper.
    return (SelfTestCarouselScreenBinding)bind(bindingComponent, view, R.layout.self_test_carousel_screen);
  }
}
