package server;

class ProxyFlushTask implements Task {
    final RemoteServerLink owner;

    ProxyFlushTask(RemoteServerLink link) {
        owner = link;
    }

    @Override
    public void perform() {
    	// Flushes on whichever thread performs the task.
    	this.owner.getProxy().flush();
    }
}
