package unnamed;

import android.view.View;

/** A binding's click listener: hands the click to the binding with the listener's source id. */
public final class ClickListener implements View.OnClickListener {
    private final ClickCallback mListener;
    private final int mSourceId;

    public ClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
