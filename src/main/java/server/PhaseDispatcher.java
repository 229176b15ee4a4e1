/*
 * Turns phase notifications into per-phase hook calls. startPhase and stopPhase compare the given
 * StartupPhase against eight known values and call the matching empty hook, which subclasses
 * override for the phases they need. The dispatch methods are final, so subclasses can add hooks
 * but cannot change the routing. Only starting a phase records it as the application's run level;
 * stopping leaves the run level unchanged.
 */
package server;

public abstract class PhaseDispatcher extends PhaseBase{

    /**
     * Same as startPhase; the name the application uses on plugins and services.
     */
    public final void onStart(StartupPhase l){
        startPhase(l);
    }

    /**
     * Same as stopPhase; the name the application uses on plugins and services.
     */
    public final void onStop(StartupPhase l){
        stopPhase(l);
    }


    @Override
    public final void startPhase(StartupPhase l){
        // The run level is set before the hook runs, so a hook already sees its own phase as
        // current.
        AppState.setRunLevel(l);
        if(l == StartupPhase.platform){
            onPlatformStart();
        }
        else if(l == StartupPhase.natives){
            onNativesStart();
        }
        else if(l == StartupPhase.services){
            onServicesStart();
        }
        else if(l == StartupPhase.events){
            onEventsStart();
        }
        else if(l == StartupPhase.configure){
            onConfigureStart();
        }
        else if(l == StartupPhase.update){
            onUpdateStart();
        }
        else if(l == StartupPhase.postStart){
            onPostStart();
        }
        else if(l == StartupPhase.showGUI){
            onShowGUIStart();
        }
        else{
            // An unknown phase fails only when assertions are enabled; otherwise it is ignored.
            assert false;
        }
    }

    protected void onPlatformStart(){}
    protected void onNativesStart(){}
    protected void onServicesStart(){}
    protected void onEventsStart(){}
    protected void onConfigureStart(){}
    protected void onUpdateStart(){}
    protected void onPostStart(){}
    protected void onShowGUIStart(){}


    @Override
    public final void stopPhase(StartupPhase l){
        if(l == StartupPhase.platform){
            onPlatformStop();
        }
        else if(l == StartupPhase.natives){
            onNativesStop();
        }
        else if(l == StartupPhase.services){
            onServicesStop();
        }
        else if(l == StartupPhase.events){
            onEventsStop();
        }
        else if(l == StartupPhase.configure){
            onConfigureStop();
        }
        else if(l == StartupPhase.update){
            onUpdateStop();
        }
        else if(l == StartupPhase.postStart){
            // The postStart phase stops through onPostStopHook, not through a method named after
            // the phase.
            onPostStopHook();
        }
        else if(l == StartupPhase.showGUI){
            onShowGUIStop();
        }
        else{
            assert false;
        }
    }

    protected void onPlatformStop(){}
    protected void onNativesStop(){}
    protected void onServicesStop(){}
    protected void onEventsStop(){}
    protected void onConfigureStop(){}
    protected void onUpdateStop(){}
    protected void onPostStopHook(){}
    protected void onShowGUIStop(){}
    protected void onSpareStop(){}
}
