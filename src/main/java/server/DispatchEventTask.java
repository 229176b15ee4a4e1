package server;

class DispatchEventTask implements Task {
    final AbstractEvent event;
    final RemoteServerLink owner;

    DispatchEventTask(RemoteServerLink link, AbstractEvent event) {
        this.owner = link;
        this.event = event;

    }

    @Override
    public void perform() {
        // Dispatch happens when the task is performed, not when it is created.
        this.owner.messageQueue.dispatch(event);
    }
}
