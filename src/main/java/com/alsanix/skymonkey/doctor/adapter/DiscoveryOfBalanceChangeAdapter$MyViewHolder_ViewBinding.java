/*
 * Wires the ten view fields of a balance-change row holder to the views of an inflated row, and
 * releases them again later. ButterKnife.bind, called in the holder's constructor, finds this
 * class from the holder's class name plus the _ViewBinding suffix and runs its constructor. The
 * constructor looks up each view by id and casts it to the field's type. A later unbind clears the
 * holder's fields, and a second unbind fails, so each binding is released only once.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class DiscoveryOfBalanceChangeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private DiscoveryOfBalanceChangeAdapter.MyViewHolder target ;

    /**
     * findRequiredViewAsType searches the view tree under source for each id. A missing view, or
     * one of another type, makes it throw IllegalStateException, and the quoted field text names
     * the field in that message. A row layout lacking any of these ids therefore fails when the
     * holder is built, not at first use.
     */
    @UiThread public DiscoveryOfBalanceChangeAdapter$MyViewHolder_ViewBinding (
        DiscoveryOfBalanceChangeAdapter.MyViewHolder target , View source ) {
        this.target = target ;

        target.item_discovery_balance_reciver_time = Utils.findRequiredViewAsType( source ,
                                                              R.id.item_discovery_balance_reciver_time , "field 'item_discovery_balance_reciver_time'" , TextView.class ) ;
        // The row root is the only field typed LinearLayout, so the element with this id in the
        // layout must be a LinearLayout or a subclass of it, or the cast check throws.
        target.item_discovery_balance_root_ll = Utils.findRequiredViewAsType( source , R.id.item_discovery_balance_root_ll , "field 'item_discovery_balance_root_ll'" , LinearLayout.class ) ;
        target.item_discovery_balance_title = Utils.findRequiredViewAsType( source , R.id.item_discovery_balance_title , "field 'item_discovery_balance_title'" , TextView.class ) ;
        target.tv_item_discovery_balance_money = Utils.findRequiredViewAsType( source , R.id.tv_item_discovery_balance_money , "field 'tv_item_discovery_balance_money'" , TextView.class ) ;
        target.item_discovery_balance_type = Utils.findRequiredViewAsType( source , R.id.item_discovery_balance_type , "field 'item_discovery_balance_type'" , TextView.class ) ;
        target.item_discovery_balance_type_content = Utils.findRequiredViewAsType( source ,
                                                              R.id.item_discovery_balance_type_content ,
                                                              "field 'item_discovery_balance_type_content'" , TextView.class ) ;
        target.item_discovery_balance_method = Utils.findRequiredViewAsType( source , R.id.item_discovery_balance_method , "field 'item_discovery_balance_method'" , TextView.class ) ;
        target.item_discovery_balance_method_content = Utils.findRequiredViewAsType( source ,
                                                                R.id.item_discovery_balance_method_content ,
                                                                "field 'item_discovery_balance_method_content'" , TextView.class ) ;
        target.item_discovery_balance_money_time = Utils.findRequiredViewAsType( source , R.id.item_discovery_balance_money_time , "field 'item_discovery_balance_money_time'" , TextView.class ) ;
        target.item_discovery_balance_money_time_content = Utils.findRequiredViewAsType( source ,
                                                                    R.id.item_discovery_balance_money_time_content ,
                                                                    "field 'item_discovery_balance_money_time_content'" , TextView.class ) ;
    }

    @CallSuper @Override public void unbind () {
        // The holder is copied to a local and this.target is nulled before any field is cleared,
        // so the binding counts as released first. After this, the holder's view fields are null,
        // and an onBindViewHolder call on the holder would throw NullPointerException.
        DiscoveryOfBalanceChangeAdapter.MyViewHolder target = this.target ;
        if( target == null ) throw new IllegalStateException( "Bindings already cleared." ) ;
        this.target = null ;

        target.item_discovery_balance_reciver_time = null ;
        target.item_discovery_balance_root_ll = null ;
        target.item_discovery_balance_title = null ;
        target.tv_item_discovery_balance_money = null ;
        target.item_discovery_balance_type = null ;
        target.item_discovery_balance_type_content = null ;
        target.item_discovery_balance_method = null ;
        target.item_discovery_balance_method_content = null ;
        target.item_discovery_balance_money_time = null ;
        target.item_discovery_balance_money_time_content = null ;
    }
}
