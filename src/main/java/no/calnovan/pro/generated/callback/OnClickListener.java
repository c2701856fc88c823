package no.calnovan.pro.generated.callback;

/**
 * Click listener of a binding expression such as android:onClick="@{() -> viewModel.x()}". The
 * binding passes itself as the listener and gives each expression its own source id, so one
 * _internalCallbackOnClick can tell the expressions apart.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
