/*
 * A canvas that paints nothing; its constructor ignores the factory it receives.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class BlankCanvas extends Canvas {

	BlankCanvas(ResultItemFactory factory) { }
	
	protected final void paint(Graphics g)
	{
	}

}
