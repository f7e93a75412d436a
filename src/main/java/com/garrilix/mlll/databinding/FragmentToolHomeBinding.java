/*
 * Declares the tool home screen binding. It exposes the status bar frame, the list, the action
 * button and four flow text views. It also holds two bindable variables: a ToolHomeViewModel whose
 * LiveData texts fill the text views, and a ToolHomeFragment.ClickProxy that receives the action
 * button click. The subclass implements the abstract setters by marking dirty bits and scheduling
 * a rebind. The static inflate and bind methods resolve R.layout.fragment_tool_home, using the
 * default component unless one is passed.
 */
package com.garrilix.mlll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.garrilix.mlll.R;
import com.garrilix.mlll.ui.fragment.ToolHomeFragment;
import com.garrilix.mlll.viewmodel.ToolHomeViewModel;

public abstract class FragmentToolHomeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flStatusBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final AppCompatTextView tvMonthlyFlow;

  @NonNull
  public final ShapeTextView tvAction;

  @NonNull
  public final AppCompatTextView tvRentFlow;

  @NonNull
  public final AppCompatTextView tvRentPercentage;

  @NonNull
  public final AppCompatTextView tvTodayFlow;

  @Bindable
  protected ToolHomeViewModel mViewModel;

  @Bindable
  protected ToolHomeFragment.ClickProxy mController;

  /**
   * ivCircle and sclFlowInfo are accepted but not stored. The subclass must pass views in exactly
   * this parameter order.
   */
  protected FragmentToolHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flStatusBar, AppCompatImageView ivCircle, RecyclerView rvList,
      ShapeConstraintLayout sclFlowInfo, AppCompatTextView tvMonthlyFlow, ShapeTextView tvAction,
      AppCompatTextView tvRentFlow, AppCompatTextView tvRentPercentage,
      AppCompatTextView tvTodayFlow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flStatusBar = flStatusBar;
    this.rvList = rvList;
    this.tvMonthlyFlow = tvMonthlyFlow;
    this.tvAction = tvAction;
    this.tvRentFlow = tvRentFlow;
    this.tvRentPercentage = tvRentPercentage;
    this.tvTodayFlow = tvTodayFlow;
  }

  public abstract void setViewModel(@Nullable ToolHomeViewModel viewModel);

  public abstract void setController(@Nullable ToolHomeFragment.ClickProxy controller);

  @NonNull
  public static FragmentToolHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentToolHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolHomeBinding>inflateInternal(inflater, R.layout.fragment_tool_home, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentToolHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolHomeBinding>inflateInternal(inflater, R.layout.fragment_tool_home, null, false, component);
  }

  public static FragmentToolHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree inflated from fragment_tool_home; the cast assumes that layout.
    return (FragmentToolHomeBinding)bind(component, view, R.layout.fragment_tool_home);
  }
}
