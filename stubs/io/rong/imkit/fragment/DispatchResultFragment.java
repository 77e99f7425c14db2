// Stands in for the RongCloud IM kit's Uri-driven fragment base (io.rong.imkit.fragment.DispatchResultFragment).
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;

public abstract class DispatchResultFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the hosting screen's Uri to the fragment.
        if (getActivity() != null && getActivity().getIntent().getData() != null) {
            initFragment(getActivity().getIntent().getData());
        }
    }

    protected abstract void initFragment(Uri uri);
}
