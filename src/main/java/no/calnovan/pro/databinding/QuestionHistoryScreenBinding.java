/*
 * Holds direct references to the eight views of the medical history question screen: two buttons,
 * a title and five TabLayouts, one each for diabetes, heart failure, hypertension, stroke and
 * vascular disease. inflate creates a new tree from R.layout.question_history_screen, and bind
 * wraps a tree that already exists. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one. Fields are
 * final and set once in the constructor.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import no.calnovan.pro.R;

public abstract class QuestionHistoryScreenBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TabLayout diabetesSelector;

  @NonNull
  public final TabLayout heartFailureSelector;

  @NonNull
  public final TabLayout hypertensionSelector;

  @NonNull
  public final TabLayout strokeSelector;

  @NonNull
  public final TextView title;

  @NonNull
  public final TabLayout vascularDiseaseSelector;

  /**
   * The views are stored in the parameter order shown here, which is alphabetical by field name. A
   * subclass must pass each TabLayout in its matching position, since all five share one type and
   * a swap would still compile.
   */
  protected QuestionHistoryScreenBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton backButton, MaterialButton continueButton,
      TabLayout diabetesSelector, TabLayout heartFailureSelector, TabLayout hypertensionSelector,
      TabLayout strokeSelector, TextView title, TabLayout vascularDiseaseSelector) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.diabetesSelector = diabetesSelector;
    this.heartFailureSelector = heartFailureSelector;
    this.hypertensionSelector = hypertensionSelector;
    this.strokeSelector = strokeSelector;
    this.title = title;
    this.vascularDiseaseSelector = vascularDiseaseSelector;
  }

  @NonNull
  public static QuestionHistoryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionHistoryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionHistoryScreenBinding>inflateInternal(inflater, R.layout.question_history_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionHistoryScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionHistoryScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the new tree unattached, so the caller places
    // binding.getRoot() where it is needed.
    return ViewDataBinding.<QuestionHistoryScreenBinding>inflateInternal(inflater, R.layout.question_history_screen, null, false, component);
  }

  public static QuestionHistoryScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionHistoryScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // This only succeeds for a view inflated from question_history_screen, because
    // ViewDataBinding's bind resolves the binding by that layout id before the cast.
    return (QuestionHistoryScreenBinding)bind(component, view, R.layout.question_history_screen);
  }
}
