/*
 * Fills a row's title and description from a HomeInfoBean.ItemBean using two dirty bits: 0x1 for a
 * new item and 0x2 for a full invalidate. setItem and invalidateAll set a bit and request a
 * rebind. executeBindings takes and clears the bits under the lock, reads des and title from the
 * item and writes them to tvDes and tvTitle. The item is not observed, so later changes to its
 * fields appear only after setItem or invalidateAll.
 */
package com.garrilix.mlll.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.mlll.BR;
import com.garrilix.mlll.R;

public class ItemHomeInfoBindingImpl extends ItemHomeInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the button needs an id entry, in slot 3; the title and description, slots 1 and 2,
        // are found by their layout tags.
        sViewsWithIds.put(R.id.tv_btn, 3);
    }
    // views
    @NonNull
    private final com.hjq.shape.layout.ShapeConstraintLayout mboundView0;

    public ItemHomeInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, tvTitle 1, tvDes 2, tvBtn 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemHomeInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, as nothing observable is registered. Arguments follow the parent
        // order tvBtn, tvDes, tvTitle, so the slots run 3, 2, 1.
        super(bindingComponent, root, 0
            , (com.hjq.shape.view.ShapeTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.mboundView0 = (com.hjq.shape.layout.ShapeConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Layout tags are cleared once the views sit in their slots.
        this.tvDes.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidate; the 0x3 mask in executeBindings accepts either bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garrilix.common.bean.mlll.HomeInfoBean.ItemBean) variable);
        }
        else {
            variableSet = false;
        }
            // Returns false for any id other than BR.item, so the caller can tell the value was
            // ignored.
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garrilix.common.bean.mlll.HomeInfoBean.ItemBean Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners on this binding's item property are told at once; the views change only when
        // the scheduled executeBindings runs.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a setItem during this pass sets a new bit and
            // another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garrilix.common.bean.mlll.HomeInfoBean.ItemBean item = mItem;
        java.lang.String des = null;
        java.lang.String title = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves des and title null, so both views are cleared instead of
                // keeping the previous row's text.
                if (item != null) {
                    // read item.des
                    des = item.getDes();
                    // read item.title
                    title = item.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // One bit cannot tell which field changed, so both views are written on every rebind.
            // Example: setItem sets 0x1, and 0x1 & 0x3 is nonzero, so both texts update.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDes, des);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
