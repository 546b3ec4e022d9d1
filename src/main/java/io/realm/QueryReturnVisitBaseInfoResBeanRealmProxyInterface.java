/*
 * Declares twelve getter and setter pairs, each setter taking the exact type its getter returns:
 * six int values and six String values. It follows the same realmGet$ and realmSet$ naming as
 * ModifyRealmProxyInterface. The int getters return primitives and so cannot represent a missing
 * value, while the String return type permits null; nothing here enforces ranges or presence.
 */
package io.realm;

public interface QueryReturnVisitBaseInfoResBeanRealmProxyInterface {
    public int realmGet$quantity();
    public void realmSet$quantity(int value);
    public String realmGet$imRoomId();
    public void realmSet$imRoomId(String value);
    public int realmGet$serviceType();
    public void realmSet$serviceType(int value);
    public int realmGet$surplusQuantity();
    public void realmSet$surplusQuantity(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public int realmGet$serviceStatus();
    public void realmSet$serviceStatus(int value);
    public int realmGet$restrictedType();
    public void realmSet$restrictedType(int value);
    public String realmGet$serviceNo();
    public void realmSet$serviceNo(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$doctorName();
    public void realmSet$doctorName(String value);
    public String realmGet$userCode();
    public void realmSet$userCode(String value);
    public String realmGet$doctorCode();
    public void realmSet$doctorCode(String value);
}
