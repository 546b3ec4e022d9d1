/*
 * Base fragment that ties its view to the host activity and to an EventBus subscription.
 * onCreateView registers with EventBus and builds the view, and onActivityCreated runs initView
 * then initData. onDestroyView unregisters and cancels OkGo requests tagged with the fragment.
 * lazyLoad runs once after the fragment first becomes visible to the user, and again on each
 * LoginInfoEntity event.
 */
package com.alsanix.skymonkey.doctor.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsanix.skymonkey.doctor.bean.LoginInfoEntity;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description : Fragment 基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, AccessTokenInterface {

    public BaseManagerStackActivity activity;
    public View rootView;
    /**
     * Makes sure the visibility path triggers lazyLoad only the first time.
     */
    private boolean firstVisible = true;

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        // Registered here and unregistered in onDestroyView, so each created view holds one
        // registration. EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register( this );
        // The cast fails with ClassCastException if the host is not a BaseManagerStackActivity.
        activity = (BaseManagerStackActivity) getActivity();
        rootView = createView( inflater, container );
        return rootView;
    }

    public abstract View createView( LayoutInflater inflater, ViewGroup container );

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        initFragment();
    }

    private void initFragment() {
        initView();
        initData();
    }

    @Subscribe
    public void updateUserInfo(LoginInfoEntity mUserInfoModel) {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister( this );
        // Requests tagged with this fragment are cancelled together with its view.
        OkGo.getInstance().cancelTag( this );
        super.onDestroyView();
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void lazyLoad();

    @Override
    public void setUserVisibleHint( boolean isVisibleToUser )
    {
        super.setUserVisibleHint( isVisibleToUser );
        Logger.logError( this, getClass().getSimpleName() + " isVisibleToUser = " + isVisibleToUser );
        if ( isVisibleToUser && firstVisible )
        {
            Logger.logError( this, getClass().getSimpleName() + " isVisibleToUser && isFirstVisible】" );
            firstVisible = false;
            Runnable pendToLoadData = new Runnable() {
                @Override
                public void run() {
                    lazyLoad();
                }
            };
            // Handler() binds to the calling thread's looper. The 20 ms delay runs lazyLoad in a
            // later message instead of inside the visibility callback.
            new Handler().postDelayed(pendToLoadData,20);
        }
    }

}
