package unnamed;

import javax.microedition.lcdui.Form;

/**
 * The base of every screen. FileNavigator binds the current model with bindModel and redraws the
 * screen from it with update.
 */
public abstract class FormBase extends Form {

    protected Model model;

    protected FormBase(String title) {
        super(title);
    }

    public final void bindModel(Model m) {
        model = m;
    }

    public abstract void update();
}
