package com.baidu.superroot.setting;

import android.os.Bundle;

import com.baidu.superroot.R;
import com.baidu.superroot.common.DXReportUtil;

/**
 * The app's help (questions often asked), opened from About where the feedback SDK's FAQ screen
 * cannot run (below Android 3.0).
 */
public class UserInstructionActivity extends UserAgreementActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DXReportUtil.uploadEnterFAQNumber(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_instruction;
    }

    @Override
    protected int getTextRes() {
        return R.string.setting_instruction_text;
    }
}
