package server;

class EmptySetTask implements Task {

    final IqRequest owner; 
    final LoginSession item; 

    EmptySetTask(IqRequest owner, LoginSession item) {
        this.owner = owner; this.item = item;
    }

    /**
     * Calls owner.release for the session captured at construction.
     */
    @Override
    public void perform(){
        owner.release(item);
    }
}
