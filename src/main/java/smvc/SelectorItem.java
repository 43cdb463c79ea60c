/*
 * Draws a one-line caption box that takes focus and turns number keys into a direction. Keys 1, 4
 * and 7 set the shared selection to −1, keys 3, 6 and 9 set it to 1, and FIRE sets it to 1; each
 * then calls notifyStateChanged, so the form's item listener runs. The box is as wide as
 * MainApp.screens.width and one font line tall.
 */
package smvc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

public class SelectorItem extends CustomItem {

    private Font font;
    private String label;
    private boolean focused;
    private int defaultValue = 1;
    /**
     * Static, so every SelectorItem writes the same value, and a listener reads the last key
     * pressed on any of them.
     */
    public static int selection = 1;
    private int height;

    public final void setCaption(final String caption) {
        label = caption;
    }

    public SelectorItem(String _label, boolean setAsSummary) {
        super(null);
        this.label = _label;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.setLayout(Item.LAYOUT_LEFT);
    }

    protected int getMinContentHeight() {
        return this.font.getHeight() + 1;
    }

    protected int getMinContentWidth() {
        return MainApp.screens.width;
    }

    protected int getPrefContentHeight(final int width) {
        return this.getMinContentHeight();
    }

    protected int getPrefContentWidth(final int height) {
        return this.getMinContentWidth();
    }

    protected void paint(final Graphics g, final int w, final int h) {
        // The fill covers font height + 4 pixels, more than the font height + 1 asked for in
        // getMinContentHeight.
        this.height = this.font.getHeight() + 3;
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getMinContentWidth(), this.height + 1);
        g.setColor(0, 0, 0);
        g.setFont(this.font);
        g.drawString(this.label, 2, 1, 0);
        // When unfocused, the border is drawn white on the white fill, so only the focused item
        // shows one.
        if (this.focused) {
            g.setColor(5);
        } else {
            g.setColor(255, 255, 255);
        }
        g.drawRect(0, 0, this.getMinContentWidth() - 2, this.height - 3);
    }

    /**
     * Returning false tells the form there is no internal traversal, so the next traverse key
     * moves focus onward; focused stays true until traverseOut.
     */
    protected boolean traverse(final int dir, final int vieww, final int viewh, final int[] visrect_inout) {
        this.focused = true;
        return false;
    }

    protected void traverseOut() {
        this.focused = false;
    }

    protected void keyPressed(final int keyCode) {
        final int gameAction = this.getGameAction(keyCode);
        switch (keyCode) {
            case Canvas.KEY_NUM3: {
                this.selection = 1;
                this.notifyStateChanged();
                break;
            }
            case Canvas.KEY_NUM1: {
                this.selection = -1;
                this.notifyStateChanged();
                break;
            }
            case Canvas.KEY_NUM4: {
                this.selection = -1;
                this.notifyStateChanged();
                break;
            }
            case Canvas.KEY_NUM6: {
                this.selection = 1;
                this.notifyStateChanged();
                break;
            }
            case Canvas.KEY_NUM7: {
                this.selection = -1;
                this.notifyStateChanged();
                break;
            }
            case Canvas.KEY_NUM9: {
                this.selection = 1;
                this.notifyStateChanged();
                break;
            }
        }
        // Checked after the key switch, so a key that is both a listed digit and FIRE ends with
        // the default value 1.
        if (gameAction == Canvas.FIRE) {
            this.selection = this.defaultValue;
            this.notifyStateChanged();
        }
    }
}
