/*
 * Runnable that stores an IqRequest, a login session and an element, and on run calls handleQuery
 * with the session and the element.
 */
package server;

class RequestTask implements java.lang.Runnable{

    final IqRequest owner; 
    final LoginSession item; 
    final XmlElement el;

    RequestTask(IqRequest owner, LoginSession item, XmlElement el) {
        this.owner = owner; this.item = item; this.el = el;
    }

    @Override
    public void run(){
        owner.handleQuery(item, el);
    }
}
