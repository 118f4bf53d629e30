/*
 * Activity whose onCreate only runs the base setup and sets activity_create_lushu as its layout,
 * keeping no state.
 */
package com.solrivex.sport.mine.lushu;

import android.os.Bundle;

import com.solrivex.sport.R;
import com.solrivex.sport.base.BaseActivity;

public class LushuCreateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lushu);
    }
}
