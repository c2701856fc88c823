/*
 * Exposes the five views of the QR scanner screen as final fields, created either by inflating
 * qrscanner_screen or by binding an existing view. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout id. The overloads without a
 * bindingComponent pass DataBindingUtil's default component, while the deprecated ones take it
 * explicitly. The fields are set once, in the protected constructor, with views already mapped
 * from the layout.
 */
package no.calnovan.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import no.calnovan.pro.R;

/**
 * Typed handle for the qrscanner_screen layout. It declares no variables, so it only holds views.
 */
public abstract class QrscannerScreenBinding extends ViewDataBinding {
  @NonNull
  public final View bottomOverlayView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final MaterialButton openSettingsButton;

  /**
   * Typed as FrameLayout, so callers can add child views to it.
   */
  @NonNull
  public final FrameLayout previewView;

  @NonNull
  public final ImageView qrFrameImage;

  protected QrscannerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomOverlayView, ImageView closeImage, MaterialButton openSettingsButton,
      FrameLayout previewView, ImageView qrFrameImage) {
    // _localFieldCount reserves observable slots in the base. The implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomOverlayView = bottomOverlayView;
    this.closeImage = closeImage;
    this.openSettingsButton = openSettingsButton;
    this.previewView = previewView;
    this.qrFrameImage = qrFrameImage;
  }

  @NonNull
  public static QrscannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the new view is added to parent. With false, parent only supplies
    // layout params.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QrscannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return ViewDataBinding.<QrscannerScreenBinding>inflateInternal(inflater, R.layout.qrscanner_screen, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static QrscannerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QrscannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the view comes back detached and without parent layout params.
    return ViewDataBinding.<QrscannerScreenBinding>inflateInternal(inflater, R.layout.qrscanner_screen, null, false, bindingComponent);
  }

  public static QrscannerScreenBinding bind(@NonNull View view) {
    // Wraps an already inflated view rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QrscannerScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast only holds if view is the root of a qrscanner_screen layout.
    return (QrscannerScreenBinding)bind(bindingComponent, view, R.layout.qrscanner_screen);
  }
}
