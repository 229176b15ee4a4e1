/*
 * Event that carries a contact's jid and order; both stay null until set.
 */
package server;

public class ContactInfo extends ChannelStatusEvent {

    private String jid;
    private Integer order;

    public ContactInfo(Object source){
        super(source);
    }

    public String getJid(){
        return jid;
    }

    public Integer getOrder(){
        return order;
    }

    public void setJid(String jid){
        this.jid = jid;
    }

    public void setOrder(Integer order){
        this.order = order;
    }

    /**
     * Only forwards the given name to the inherited setExtension.
     */
    public void removeByName(String type){
        setExtension(type);
    }
}
