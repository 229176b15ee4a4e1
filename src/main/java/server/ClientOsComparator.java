package server;

import java.util.Comparator;

final class ClientOsComparator implements Comparator{

    /**
     * Orders sessions by client OS string through StringUtils.compare. The cast in compare throws
     * for any other type.
     */
    public int compareValues(HudClientSession2 session1,HudClientSession2 session2){
        return StringUtils.compare(session1.getClientOs(),session2.getClientOs());
    }

    public int compare(Object o1,Object o2){
        return compareValues((HudClientSession2)o1,(HudClientSession2)o2);
    }
}
