package com.dorvelor.mobileapp.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of pager pages that load their data only once they are shown (lazyLoad).
 */
public abstract class BaseHomeFragment extends Fragment implements View.OnClickListener {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    /** Closes the host screen's progress dialog. */
    public void stopProgressDialog() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).stopProgressDialog();
        }
    }
}
