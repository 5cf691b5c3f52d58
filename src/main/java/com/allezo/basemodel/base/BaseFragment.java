package com.allezo.basemodel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page: onCreateView inflates {@link #getLayoutId()}, binds the ButterKnife fields and
 * clicks, and calls {@link #initView()}. {@link #lazyFetchData()} runs once per fragment object,
 * the first time its view exists while the user-visible hint is true, whichever of the two comes
 * first (a fragment outside a ViewPager keeps the default hint true, so it fetches when its view is
 * created). Subclasses overriding setUserVisibleHint must call super.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder mUnbinder;
    private boolean isViewCreated;
    private boolean isDataFetched;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareFetchData();
    }

    private void prepareFetchData() {
        if (isViewCreated && getUserVisibleHint() && !isDataFetched) {
            isDataFetched = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Unbinding twice throws, so the reference is dropped after the first time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * The layout inflated as this page's view.
     */
    protected abstract int getLayoutId();

    /**
     * Runs in onCreateView, after the views are bound.
     */
    protected abstract void initView();

    /**
     * Runs once, when the page is first visible with its view created.
     */
    protected abstract void lazyFetchData();

    /**
     * Does nothing when the fragment is not attached.
     */
    public void showToast(String msg) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The bundle, when not null, becomes the extras of the Intent.
     */
    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
