package com.solrivex.sport.mine.lushu;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

/**
 * Hosts LushuSelectFragment, which sets this activity's result ("lushuId") and finishes it.
 */
public class LushuSelectActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new LushuSelectFragment()).commit();
    }
}
