/*
 * Persistence hook: read gives a handler's stored url, and write stores a new one.
 */
package com.wq.allowurl.inter;

import com.wq.allowurl.base.AbsRuleHandler;

public interface IAllowUrDiskFramework {


    String  read(AbsRuleHandler handler);

    void write(AbsRuleHandler handler, String url);
}
