/*
 * Accessor pairs for five String fields and one long field, createTime, in the same get/set style
 * as the other proxy interfaces.
 */
package io.realm;

public interface DiscoveryServiceInfoListParamBeanDateBeanRealmProxyInterface {
    public String realmGet$code() ;
    public void realmSet$code(String code);
    public  String realmGet$title() ;
    public void realmSet$title(String title) ;
    public  String realmGet$content() ;
    public void realmSet$content(String content) ;
    public  String realmGet$ext() ;
    public void realmSet$ext(String ext) ;
    public  String realmGet$type();
    public void realmSet$type(String type) ;
    /**
     * createTime is a primitive long, so it cannot hold null.
     */
    public long realmGet$createTime() ;
    public void realmSet$createTime(long createTime) ;
}
