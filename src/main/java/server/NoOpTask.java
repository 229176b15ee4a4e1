package server;

/**
 * Task whose perform method returns at once without doing any work.
 */
final class NoOpTask implements Task {
    @Override
    public void perform() {
    }
}
