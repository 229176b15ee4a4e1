/*
 * Orders HudClientInfo objects by their client OS strings using StringUtils.compare; compare casts
 * both arguments, so any other type throws ClassCastException.
 */
package server;

import java.util.Comparator;

final class ClientOsComparator implements Comparator{

    public int compareValues(HudClientInfo session1,HudClientInfo session2){
        return StringUtils.compare(session1.getClientOs(),session2.getClientOs());
    }

    public int compare(Object o1,Object o2){
        return compareValues((HudClientInfo)o1,(HudClientInfo)o2);
    }
}
