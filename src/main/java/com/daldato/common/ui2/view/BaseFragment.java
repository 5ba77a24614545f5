package com.daldato.common.ui2.view;

import com.daldato.common.ui.fragment.DxFragment;

/**
 * Base of the optimizer's fragments, the app's fragment base under its other name: keeps its
 * activity (mActivity, from onAttach) and the view it inflated (mMainView), in which findViewById
 * looks.
 */
public class BaseFragment extends DxFragment {
}
