package com.daldato.common.ui.view;

/**
 * Told when the back button of a screen's title bar is pressed (dxsu.utils.TitleBarHelper.setup).
 */
public interface OnTitleBackListener {

    void onBack();
}
