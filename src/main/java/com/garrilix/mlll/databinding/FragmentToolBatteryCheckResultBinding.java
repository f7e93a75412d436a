/*
 * Declares the binding for the battery check result layout. Every static inflate and bind entry
 * point resolves to R.layout.fragment_tool_battery_check_result and returns the subclass instance
 * that the library maps from the view tree. Only the title bar is exposed as a field. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.garrilix.mlll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeView;
import com.garrilix.mlll.R;
import com.garrilix.mlll.ui.widget.BatteryHealthView;

public abstract class FragmentToolBatteryCheckResultBinding extends ViewDataBinding {
  @NonNull
  public final TitleBar titleBar;

  /**
   * Receives the views the subclass pulled out of the layout, of which only titleBar is kept.
   * _localFieldCount is passed through as the number of observable slots the library tracks.
   */
  protected FragmentToolBatteryCheckResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, BatteryHealthView batteryHealthView, ShapeView pSecondTitle,
      TitleBar titleBar, TextView tvBatteryStatus, TextView tvSecondTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentToolBatteryCheckResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false) with the default component: with no parent, the
    // layout params on the root view are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentToolBatteryCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolBatteryCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolBatteryCheckResultBinding>inflateInternal(inflater, R.layout.fragment_tool_battery_check_result, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentToolBatteryCheckResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolBatteryCheckResultBinding>inflateInternal(inflater, R.layout.fragment_tool_battery_check_result, null, false, component);
  }

  public static FragmentToolBatteryCheckResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolBatteryCheckResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, since the library picks the binding
    // class by the layout id passed here.
    return (FragmentToolBatteryCheckResultBinding)bind(component, view, R.layout.fragment_tool_battery_check_result);
  }
}
