/*
 * Wires the four text views of a system-message row holder to an inflated row, and clears them
 * again later. ButterKnife.bind, in the holder's constructor, finds this class from the holder's
 * class name and calls its constructor. Each id must exist in the row and be a TextView, or the
 * lookup throws IllegalStateException.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class DiscoveryOfSystemInfoAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run.
     */
    private DiscoveryOfSystemInfoAdapter.MyViewHolder target ;

    @UiThread public DiscoveryOfSystemInfoAdapter$MyViewHolder_ViewBinding (
        DiscoveryOfSystemInfoAdapter.MyViewHolder target , View source ) {
        this.target = target ;

        target.tv_item_discovery_sys_info_title = Utils.findRequiredViewAsType( source ,
                                                           R.id.tv_item_discovery_sys_info_title , "field 'tv_item_discovery_sys_info_title'" , TextView.class ) ;
        target.tv_receive_sys_info_time = Utils.findRequiredViewAsType( source ,
                                                   R.id.tv_receive_sys_info_time , "field 'tv_receive_sys_info_time'" , TextView.class ) ;
        target.tv_item_discovery_sys_info_time = Utils.findRequiredViewAsType( source , R.id.tv_item_discovery_sys_info_time , "field 'tv_item_discovery_sys_info_time'" , TextView.class ) ;
        target.tv_item_discovery_sys_info_content = Utils.findRequiredViewAsType( source ,
                                                             R.id.tv_item_discovery_sys_info_content , "field 'tv_item_discovery_sys_info_content'" , TextView.class ) ;
    }

    /**
     * Nulling target before the fields marks the binding as released, so a second unbind throws. A
     * subclass that overrides this method must call it.
     */
    @CallSuper @Override public void unbind () {
        DiscoveryOfSystemInfoAdapter.MyViewHolder target = this.target ;
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." ) ;
        this.target = null ;

        target.tv_item_discovery_sys_info_title = null ;
        target.tv_receive_sys_info_time = null ;
        target.tv_item_discovery_sys_info_time = null ;
        target.tv_item_discovery_sys_info_content = null ;
    }
}
