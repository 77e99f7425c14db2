// Stands in for the RongCloud IM kit's fragment base (io.rong.imkit.fragment.BaseFragment).
package io.rong.imkit.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements Handler.Callback {
    /** Whether the fragment consumed a back press. */
    public boolean onBackPressed() {
        return false;
    }

    /** Reloads the fragment's state. */
    public void onRestoreUI() {
    }
}
