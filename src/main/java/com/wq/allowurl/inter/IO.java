/*
 * Supplies the net and disk frameworks that AllowUrl uses to build buffers.
 */
package com.wq.allowurl.inter;

public interface IO {

    IAllowUrNetFramework getNetFramework();

    IAllowUrDiskFramework getDiskFramework();
}
