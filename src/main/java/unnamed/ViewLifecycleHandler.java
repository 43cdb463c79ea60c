package unnamed;

import smvc.MainApp;

public final class ViewLifecycleHandler extends Model {
    public final void onShow() {  }

    /**
     * Hiding this view closes the current file.
     */
    public final void onHide() {
    	MainApp.screens.removeCurrent();
    }

    @Override
    public final void refresh() { }
}
