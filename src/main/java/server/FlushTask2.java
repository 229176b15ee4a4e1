package server;

class FlushTask2 implements Task {
    final RemoteServerLink owner;

    FlushTask2(RemoteServerLink link) {
        owner = link;
    }

    @Override
    public void perform() {
    	// Flushes on whichever thread performs the task.
    	this.owner.getProxy().flush();
    }
}
