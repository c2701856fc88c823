/*
 * Holds direct references to the six views of the gender question screen and gives static ways to
 * obtain them. inflate builds a new view tree from R.layout.question_gender_screen, while bind
 * wraps a tree that already exists. The overloads without a component argument fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads that take one,
 * which in turn call ViewDataBinding with the layout id. Every field is final and set once in the
 * constructor, so callers read views from here instead of looking them up by id.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import no.calnovan.pro.R;

public abstract class QuestionGenderScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final TabLayout genderSelector;

  @NonNull
  public final MaterialCardView genderSelectorLayout;

  @NonNull
  public final TextView title;

  /**
   * Subclasses hand over the views they located; _localFieldCount goes to ViewDataBinding
   * unchanged, and each view is stored as given, with no null check.
   */
  protected QuestionGenderScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, MaterialButton continueButton, ImageView genderImage,
      TabLayout genderSelector, MaterialCardView genderSelectorLayout, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.genderImage = genderImage;
    this.genderSelector = genderSelector;
    this.genderSelectorLayout = genderSelectorLayout;
    this.title = title;
  }

  @NonNull
  public static QuestionGenderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionGenderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionGenderScreenBinding>inflateInternal(inflater, R.layout.question_gender_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionGenderScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionGenderScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the new tree is not attached anywhere and gets no layout
    // parameters from a parent.
    return ViewDataBinding.<QuestionGenderScreenBinding>inflateInternal(inflater, R.layout.question_gender_screen, null, false, component);
  }

  public static QuestionGenderScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionGenderScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a question_gender_screen layout, because
    // ViewDataBinding's three-argument bind resolves the binding by that layout id.
    return (QuestionGenderScreenBinding)bind(component, view, R.layout.question_gender_screen);
  }
}
