/*
 * Holds direct references to the eleven views of the questionnaire review screen, mostly text
 * fields for each answer plus back and submit buttons and a saved-message container. It also
 * carries a QuestionReviewViewModel in mViewModel, exposed as a bindable property. Setting the
 * view model is abstract and left to a concrete subclass, and getViewModel only reads the stored
 * field. inflate builds a tree from R.layout.question_review_screen and bind wraps an existing
 * one. The overloads without a component argument pass DataBindingUtil.getDefaultComponent() to
 * the deprecated overloads that take one.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;
import no.calnovan.pro.ui.questionaire.QuestionReviewViewModel;

public abstract class QuestionReviewScreenBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageField;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView diabetesField;

  @NonNull
  public final TextView genderField;

  @NonNull
  public final TextView heartFailureField;

  @NonNull
  public final TextView hypertensionField;

  @NonNull
  public final LinearLayout questionnaireSavedMessage;

  @NonNull
  public final TextView strokeField;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView vascularDiseaseField;

  @Bindable
  protected QuestionReviewViewModel mViewModel;

  /**
   * The views are stored in alphabetical parameter order; many share the TextView type, so a
   * subclass that passes them in the wrong position compiles but fills the wrong fields.
   */
  protected QuestionReviewScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ageField, MaterialButton backButton, TextView diabetesField, TextView genderField,
      TextView heartFailureField, TextView hypertensionField,
      LinearLayout questionnaireSavedMessage, TextView strokeField, MaterialButton submitButton,
      TextView title, TextView vascularDiseaseField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageField = ageField;
    this.backButton = backButton;
    this.diabetesField = diabetesField;
    this.genderField = genderField;
    this.heartFailureField = heartFailureField;
    this.hypertensionField = hypertensionField;
    this.questionnaireSavedMessage = questionnaireSavedMessage;
    this.strokeField = strokeField;
    this.submitButton = submitButton;
    this.title = title;
    this.vascularDiseaseField = vascularDiseaseField;
  }

  /**
   * Abstract because updating mViewModel and any follow-up work belongs to the subclass that knows
   * the layout's bindings; null is accepted.
   */
  public abstract void setViewModel(@Nullable QuestionReviewViewModel viewModel);

  @Nullable
  public QuestionReviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static QuestionReviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionReviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuestionReviewScreenBinding>inflateInternal(inflater, R.layout.question_review_screen, root, attachToRoot, component);
  }

  @NonNull
  public static QuestionReviewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuestionReviewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the new tree unattached and without parent layout
    // parameters.
    return ViewDataBinding.<QuestionReviewScreenBinding>inflateInternal(inflater, R.layout.question_review_screen, null, false, component);
  }

  public static QuestionReviewScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuestionReviewScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only for the root of a question_review_screen layout, because ViewDataBinding's bind
    // resolves the binding by that layout id before the cast.
    return (QuestionReviewScreenBinding)bind(component, view, R.layout.question_review_screen);
  }
}
