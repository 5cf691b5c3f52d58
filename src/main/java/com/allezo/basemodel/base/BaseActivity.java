package com.allezo.basemodel.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base screen: onCreate sets {@link #getLayoutId()} as the content view, binds the ButterKnife
 * fields and clicks, then calls {@link #initView()}. The bindings are released in onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * The layout set as content view.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once in onCreate, after the views are bound.
     */
    protected abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding twice throws, so the reference is dropped after the first time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * The bundle, when not null, becomes the extras of the Intent, so the started screen reads it
     * with getIntent().getExtras().
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the screen, then finishes this one.
     */
    public void startThenKill(Class<?> clz) {
        startActivity(clz);
        finish();
    }
}
