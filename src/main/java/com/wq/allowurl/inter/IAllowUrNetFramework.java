/*
 * Fetches a handler's url and reports success or failure to the given callback, so a new request
 * can start.
 */
package com.wq.allowurl.inter;

import com.wq.allowurl.base.AbsRuleHandler;
import com.wq.allowurl.callback.NetFrameworkCallBack;

/**
 * @param <P> params data of request,IAllowUrNetFramework<P>
 */
public interface IAllowUrNetFramework<P> {

    void request(AbsRuleHandler<P> ruleHandler, NetFrameworkCallBack netFrameworkCallBack);
}
