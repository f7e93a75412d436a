/*
 * Declares the binding for one home info list row. It exposes the title and description text views
 * and holds a single bindable HomeInfoBean.ItemBean whose fields fill them. The subclass
 * implements setItem to mark the row dirty and schedule a rebind. The static inflate and bind
 * methods resolve R.layout.item_home_info, using the default component unless one is passed.
 */
package com.garrilix.mlll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.garrilix.common.bean.mlll.HomeInfoBean;
import com.garrilix.mlll.R;

public abstract class ItemHomeInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvTitle;

  @Bindable
  protected HomeInfoBean.ItemBean mItem;

  /**
   * The subclass must pass views in this order: tvBtn, tvDes, tvTitle.
   */
  protected ItemHomeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeTextView tvBtn, AppCompatTextView tvDes, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDes = tvDes;
    this.tvTitle = tvTitle;
  }

  public abstract void setItem(@Nullable HomeInfoBean.ItemBean item);

  @Nullable
  public HomeInfoBean.ItemBean getItem() {
    // Returns the reference last passed to setItem, which may be null.
    return mItem;
  }

  @NonNull
  public static ItemHomeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row's root layout params are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inside a RecyclerView adapter attachToRoot must be false, because RecyclerView adds the item
    // view itself; the parent still supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHomeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeInfoBinding>inflateInternal(inflater, R.layout.item_home_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemHomeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeInfoBinding>inflateInternal(inflater, R.layout.item_home_info, null, false, component);
  }

  public static ItemHomeInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing row view inflated from item_home_info; the cast assumes that layout.
    return (ItemHomeInfoBinding)bind(component, view, R.layout.item_home_info);
  }
}
