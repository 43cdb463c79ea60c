package unnamed;

import smvc.MainApp;

public final class ViewLifecycleHandler extends Model {
    public final void onShow() {  }

    /**
     * Hiding this view always calls goBack on the shared screens object.
     */
    public final void onHide() {
    	MainApp.screens.goBack();
    }

    @Override
    public final void refresh() { }
}
