package server;

public abstract class PhaseDispatcher extends PhaseBase{


    @Override
    public final void startPhase(RunLevel l){
        if(l == RunLevel.platform){
            onPlatformStart();
        }
        else if(l == RunLevel.natives){
            onNativesStart();
        }
        else if(l == RunLevel.services){
            onServicesStart();
        }
        else if(l == RunLevel.events){
            onEventsStart();
        }
        else if(l == RunLevel.configure){
            onConfigureStart();
        }
        else if(l == RunLevel.update){
            onUpdateStart();
        }
        else if(l == RunLevel.postStart){
            onPostStart();
        }
        else if(l == RunLevel.showGUI){
            onShowGUIStart();
        }
        else{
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
    public final void stopPhase(RunLevel l){
        if(l == RunLevel.platform){
            onPlatformStop();
        }
        else if(l == RunLevel.natives){
            onNativesStop();
        }
        else if(l == RunLevel.services){
            onServicesStop();
        }
        else if(l == RunLevel.events){
            onEventsStop();
        }
        else if(l == RunLevel.configure){
            onConfigureStop();
        }
        else if(l == RunLevel.update){
            onUpdateStop();
        }
        else if(l == RunLevel.postStart){
            onPostStopHook();
        }
        else if(l == RunLevel.showGUI){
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
