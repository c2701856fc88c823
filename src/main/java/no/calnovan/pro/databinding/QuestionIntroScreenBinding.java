/*
 * Holds direct references to the six views of the questionnaire intro screen: a logo, a title, two
 * message texts and the start and later buttons. inflate creates a new view tree from
 * R.layout.question_intro_screen, and bind wraps a tree that already exists. The overloads without
 * a component argument fetch DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * overloads that take one. Each field is final and set once in the constructor.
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

import no.calnovan.pro.R;

public abstract class QuestionIntroScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton laterButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView message2;

  @NonNull
  public final MaterialButton startButton;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is passed through to ViewDataBinding unchanged, and each view is stored
   * exactly as supplied, with no null check.
   */
  protected QuestionIntroScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton laterButton, ImageView logoImage, TextView message, TextView message2,
      MaterialButton startButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.laterButton = laterButton;
    this.logoImage = logoImage;
    this.message = message;
    this.message2 = message2;
    this.startButton = startButton;
    this.title = title;
  }

  @NonNull
  public static QuestionIntroScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing false for attachToRoot makes root serve only for layout parameters; the caller adds
    // the returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionIntroScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionIntroScreenBinding>inflateInternal(inflater, R.layout.question_intro_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionIntroScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionIntroScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the resulting tree has no parent and no layout parameters from
    // one.
    return ViewDataBinding.<QuestionIntroScreenBinding>inflateInternal(inflater, R.layout.question_intro_screen, null, false, component);
  }

  public static QuestionIntroScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionIntroScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a question_intro_screen layout, since ViewDataBinding's bind looks
    // up the binding by that layout id before the cast.
    return (QuestionIntroScreenBinding)bind(component, view, R.layout.question_intro_screen);
  }
}
