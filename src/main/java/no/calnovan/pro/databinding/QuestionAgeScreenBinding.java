/*
 * Gives typed access to the question_age_screen layout through four final views: the carousel, two
 * buttons and the title. The inflate overloads all end in ViewDataBinding.inflateInternal with
 * this layout id, and the ones without a component pass DataBindingUtil's default. The bind
 * overloads wrap a view that is already inflated. The fields are set only in the protected
 * constructor, once the views have been mapped.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;

/**
 * Binding for the question_age_screen layout: the age carousel and its buttons. The layout
 * declares no variables.
 */
public abstract class QuestionAgeScreenBinding extends ViewDataBinding {
  /**
   * This binding sets no adapter or items on the carousel. Any code that shows ages must supply
   * them.
   */
  @NonNull
  public final RecyclerView ageCarousel;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView title;

  protected QuestionAgeScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView ageCarousel, MaterialButton backButton, MaterialButton continueButton, TextView title) {
    // _localFieldCount reserves observable slots in the base. The implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ageCarousel = ageCarousel;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.title = title;
  }

  @NonNull
  public static QuestionAgeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionAgeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionAgeScreenBinding>inflateInternal(inflater, R.layout.question_age_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionAgeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionAgeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is returned detached and without parent layout params.
    return ViewDataBinding.<QuestionAgeScreenBinding>inflateInternal(inflater, R.layout.question_age_screen, null, false, component);
  }

  public static QuestionAgeScreenBinding bind(@NonNull View view) {
    // Wraps an already inflated view rather than creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionAgeScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a question_age_screen layout for this cast to hold.
    return (QuestionAgeScreenBinding)bind(component, view, R.layout.question_age_screen);
  }
}
