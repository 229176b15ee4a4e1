/*
 * Startup step with order 999 whose isVisible call turns on DataStore saving and always answers
 * false.
 */
package server;

class SetupFinishedTask extends OrderedItem {

    final ObjectRegistry setup;

    SetupFinishedTask(ObjectRegistry setup) {
        this.setup = setup;
    }


    @Override
    public String getName() {
        return "setupFinished";
    }


    @Override
    public int getOrder() {
        return 999;
    }


    @Override
    public boolean isVisible() {
        try {
            // The lifecycle logging sits inside asserts, so it runs only with assertions enabled;
            // the flag is set either way.
            assert Log.startLifeCycle();
            DataStore.saveEnabled = true;

            return false;
        } finally {
            assert Log.endLifeCycle("StartupSequence.setupFinished");
        }
    }
}
