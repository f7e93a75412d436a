/*
 * Binds ToolHomeViewModel LiveData texts and a click proxy onto the tool home layout through a bit
 * set of dirty flags. Setters and LiveData callbacks OR a bit into mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears the flags under the lock, then recomputes only the
 * texts whose mask contains a set bit, re-registering each LiveData at its fixed index before
 * reading its value. Each text is a string resource formatted with that value and parsed as HTML
 * before it reaches its view. The action button click goes to the controller read at click time.
 */
package com.garrilix.mlll.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garrilix.mlll.BR;
import com.garrilix.mlll.R;

import unnamed.ClickListener;

public class FragmentToolHomeBindingImpl extends FragmentToolHomeBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views without bound expressions need id entries, in slots 6 to 9. The root and the
        // five bound views, slots 0 to 5, are found by their layout tags, which the constructor
        // clears afterwards.
        sViewsWithIds.put(R.id.fl_status_bar, 6);
        sViewsWithIds.put(R.id.iv_circle, 7);
        sViewsWithIds.put(R.id.scl_flow_info, 8);
        sViewsWithIds.put(R.id.rv_list, 9);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentToolHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: root 0, the five bound views 1 to 5 and the four id'd views 6 to
        // 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentToolHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is one local field per observed LiveData. Index 0 is todayFlowText, 1
        // monthlyFlowText, 2 rentFlowText and 3 progress, and onFieldChange and
        // updateLiveDataRegistration must use the same indices. The arguments follow the parent constructor's order, not slot order:
        // tvMonthlyFlow is slot 4 and tvRentPercentage is slot 1.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.hjq.shape.layout.ShapeConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.hjq.shape.view.ShapeTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Once each bound view sits in its slot, its layout tag is cleared so it no longer carries
        // the marker mapBindings read.
        this.tvMonthlyFlow.setTag(null);
        this.tvAction.setTag(null);
        this.tvRentFlow.setTag(null);
        this.tvRentPercentage.setTag(null);
        this.tvTodayFlow.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Runs last, so the first executeBindings sees every field above assigned and sets both
        // the texts and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-invalidate bit, and every mask in executeBindings includes it.
                // Example: after invalidateAll, 0x40 & 0x52, 0x54, 0x58, 0x51 and 0x40 are all
                // nonzero, so all four texts and the click listener are redone.
                mDirtyFlags = 0x40L;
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
        // Returns false for any id other than viewModel or controller, so a caller setting
        // variables generically can tell the id was ignored.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.garrilix.mlll.viewmodel.ToolHomeViewModel) variable);
        }
        else if (BR.controller == variableId) {
            setController((com.garrilix.mlll.ui.fragment.ToolHomeFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.garrilix.mlll.viewmodel.ToolHomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four text masks, so a new view model recomputes every text and moves
            // all four LiveData registrations. tvAction's listener is left alone because 0x40
            // stays clear.
            mDirtyFlags |= 0x10L;
        }
        // Observers of this binding's viewModel property hear of the change at once; the views
        // change only when the scheduled executeBindings runs.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setController(@Nullable com.garrilix.mlll.ui.fragment.ToolHomeFragment.ClickProxy Controller) {
        this.mController = Controller;
        synchronized(this) {
            // 0x20 is in no executeBindings mask, so the rebind this schedules updates no view;
            // the click callback reads mController directly.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.controller);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passed to updateLiveDataRegistration. A
        // true result tells the library a rebind is needed; unknown indices return false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelTodayFlow((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeModelMonthlyFlow((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelRentFlow((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                // Index 3 is the Integer LiveData from getProgress; its bit 0x8 drives
                // tvRentPercentage.
                return onChangeModelRentPercentage((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0x1, so the next executeBindings runs only the 0x51 block and the tvTodayFlow
     * setText, leaving the other three texts untouched.
     */
    private boolean onChangeModelTodayFlow(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTodayFlow, int fieldId) {
        // Only BR.all marks the flag; any other field id is ignored and causes no rebind. Index 0
        // is registered with getTodayFlowText.
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 1 sets bit 0x2, which mask 0x52 picks up to refresh tvMonthlyFlow only.
     */
    private boolean onChangeModelMonthlyFlow(androidx.lifecycle.MutableLiveData<java.lang.String> ModelMonthlyFlow, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 2 sets bit 0x4, which mask 0x54 picks up to refresh tvRentFlow only.
     */
    private boolean onChangeModelRentFlow(androidx.lifecycle.MutableLiveData<java.lang.String> ModelRentFlow, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 3 sets bit 0x8, which mask 0x58 picks up to refresh tvRentPercentage only.
     */
    private boolean onChangeModelRentPercentage(androidx.lifecycle.MutableLiveData<java.lang.Integer> ModelRentPercentage, int fieldId) {
        if (fieldId == BR.all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a change arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so all four blocks use the same view model even if setViewModel
        // runs meanwhile.
        com.garrilix.mlll.viewmodel.ToolHomeViewModel viewModel = mViewModel;
        android.text.Spanned viewModelTodayFlowTextGetValueViewTvTodayFlowAndroidStringTodayUseFlowText = null;
        android.text.Spanned viewModelMonthlyFlowTextGetValueViewTvMonthlyFlowAndroidStringMonthlyFlowAmountText = null;
        android.text.Spanned viewModelRentFlowTextGetValueViewTvRentFlowAndroidStringRentFlowText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMonthlyFlowText = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelRentFlowText = null;
        java.lang.Integer viewModelProgressGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgress = null;
        java.lang.String viewModelTodayFlowTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTodayFlowText = null;
        android.text.Spanned viewModelProgressGetValueViewTvRentPercentageAndroidStringRentFlowPercentage = null;
        java.lang.String viewModelMonthlyFlowTextGetValue = null;
        java.lang.String viewModelRentFlowTextGetValue = null;

        // 0x5f covers every flag except the controller's 0x20, so a controller-only change skips
        // all text work.
        if ((dirtyFlags & 0x5fL) != 0) {
            // 0x52 is monthlyFlowText (0x2), the view model (0x10) or a full invalidate (0x40).
            if ((dirtyFlags & 0x52L) != 0) {


                    // With no view model the LiveData stays null, and the string is still
                    // formatted, with a null argument.
                    if (viewModel != null) {
                        // read viewModel.monthlyFlowText
                        viewModelMonthlyFlowText = viewModel.getMonthlyFlowText();
                    }
                    // Runs even when viewModelMonthlyFlowText is null, so the index 1 registration always
                    // follows the current LiveData.
                    updateLiveDataRegistration(1, viewModelMonthlyFlowText);


                    // getValue can also return null before the LiveData holds a value; that null
                    // goes to getString unchanged.
                    if (viewModelMonthlyFlowText != null) {
                        // read viewModel.monthlyFlowText.getValue()
                        viewModelMonthlyFlowTextGetValue = viewModelMonthlyFlowText.getValue();
                    }


                    // read android.text.Html.fromHtml(@string/monthly_flow_amount_text with viewModel.monthlyFlowText.getValue())
                    viewModelMonthlyFlowTextGetValueViewTvMonthlyFlowAndroidStringMonthlyFlowAmountText = android.text.Html.fromHtml(tvMonthlyFlow.getResources().getString(R.string.monthly_flow_amount_text, viewModelMonthlyFlowTextGetValue), android.text.Html.FROM_HTML_MODE_LEGACY);
            }
            // 0x54 is rentFlowText (0x4), the view model or a full invalidate. The result fills
            // tvRentFlow.
            if ((dirtyFlags & 0x54L) != 0) {


                    // Example: a rentFlowText change sets only 0x4. 0x4 & 0x54 is nonzero, while
                    // 0x52, 0x58 and 0x51 give zero, so only this block and its setText run.
                    if (viewModel != null) {
                        // read viewModel.rentFlowText
                        viewModelRentFlowText = viewModel.getRentFlowText();
                    }
                    // Index 2 must match case 2 in onFieldChange, or changes to this LiveData
                    // would set the wrong bit.
                    updateLiveDataRegistration(2, viewModelRentFlowText);


                    if (viewModelRentFlowText != null) {
                        // read viewModel.rentFlowText.getValue()
                        viewModelRentFlowTextGetValue = viewModelRentFlowText.getValue();
                    }


                    // read android.text.Html.fromHtml(@string/rent_flow_text with viewModel.rentFlowText.getValue())
                    viewModelRentFlowTextGetValueViewTvRentFlowAndroidStringRentFlowText = android.text.Html.fromHtml(tvRentFlow.getResources().getString(R.string.rent_flow_text, viewModelRentFlowTextGetValue), android.text.Html.FROM_HTML_MODE_LEGACY);
            }
            // 0x58 covers progress (0x8), the view model or a full invalidate; the Integer result
            // fills tvRentPercentage.
            if ((dirtyFlags & 0x58L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.progress
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Index 3 pairs with case 3 in onFieldChange.
                    updateLiveDataRegistration(3, viewModelProgress);


                    // The boxed Integer can be null and is passed to getString as is.
                    if (viewModelProgress != null) {
                        // read viewModel.progress.getValue()
                        viewModelProgressGetValue = viewModelProgress.getValue();
                    }


                    // read android.text.Html.fromHtml(@string/rent_flow_percentage with viewModel.progress.getValue())
                    viewModelProgressGetValueViewTvRentPercentageAndroidStringRentFlowPercentage = android.text.Html.fromHtml(tvRentPercentage.getResources().getString(R.string.rent_flow_percentage, viewModelProgressGetValue), android.text.Html.FROM_HTML_MODE_LEGACY);
            }
            // 0x51 is todayFlowText (0x1), the view model or a full invalidate. The result fills
            // tvTodayFlow.
            if ((dirtyFlags & 0x51L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.todayFlowText
                        viewModelTodayFlowText = viewModel.getTodayFlowText();
                    }
                    // Index 0 pairs with case 0 in onFieldChange.
                    updateLiveDataRegistration(0, viewModelTodayFlowText);


                    if (viewModelTodayFlowText != null) {
                        // read viewModel.todayFlowText.getValue()
                        viewModelTodayFlowTextGetValue = viewModelTodayFlowText.getValue();
                    }


                    // read android.text.Html.fromHtml(@string/today_use_flow_text with viewModel.todayFlowText.getValue())
                    viewModelTodayFlowTextGetValueViewTvTodayFlowAndroidStringTodayUseFlowText = android.text.Html.fromHtml(tvTodayFlow.getResources().getString(R.string.today_use_flow_text, viewModelTodayFlowTextGetValue), android.text.Html.FROM_HTML_MODE_LEGACY);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x40L) != 0) {

            // mCallback1 is created once in the constructor, so only a full invalidate needs to
            // attach it.
            this.tvAction.setOnClickListener(mCallback1);
        }
        // Each setText uses the same mask as the block that computed its text, so a view is
        // written only when its text was recomputed in this pass.
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMonthlyFlow, viewModelMonthlyFlowTextGetValueViewTvMonthlyFlowAndroidStringMonthlyFlowAmountText);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRentFlow, viewModelRentFlowTextGetValueViewTvRentFlowAndroidStringRentFlowText);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRentPercentage, viewModelProgressGetValueViewTvRentPercentageAndroidStringRentFlowPercentage);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTodayFlow, viewModelTodayFlowTextGetValueViewTvTodayFlowAndroidStringTodayUseFlowText);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // controller != null
        boolean controllerJavaLangObjectNull = false;
        // controller
        com.garrilix.mlll.ui.fragment.ToolHomeFragment.ClickProxy controller = mController;



        // sourceId is not consulted. With no controller set, the click does nothing.
        controllerJavaLangObjectNull = (controller) != (null);
        if (controllerJavaLangObjectNull) {




            controller.jumpToPackageSet();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.todayFlowText
        flag 1 (0x2L): viewModel.monthlyFlowText
        flag 2 (0x4L): viewModel.rentFlowText
        flag 3 (0x8L): viewModel.progress
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): controller
        flag 6 (0x40L): null
    flag mapping end*/
}
