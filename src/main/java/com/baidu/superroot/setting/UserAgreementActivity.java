package com.baidu.superroot.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.baidu.superroot.BaseActivity;
import com.baidu.superroot.R;

/**
 * The user agreement, opened from About: a page of text under the title bar. Subclasses show
 * another page of text the same way.
 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_text_page);
        ((TextView) findViewById(R.id.tab_top_sigle_tv)).setText(getTitleRes());
        ((TextView) findViewById(R.id.setting_page_text)).setText(getTextRes());
        findViewById(R.id.title_back_layout).setOnClickListener(this);
    }

    protected int getTitleRes() {
        return R.string.setting_agreement;
    }

    protected int getTextRes() {
        return R.string.setting_agreement_text;
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
