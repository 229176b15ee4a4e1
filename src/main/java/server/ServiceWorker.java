package server;

/**
 * Runnable that synchronizes the voicemail box's store.
 */
class ServiceWorker implements Runnable {
    private final VoicemailBox service;

    public ServiceWorker(VoicemailBox service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.getStore().sync();
    }
}
