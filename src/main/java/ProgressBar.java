/*
 * A loading bar: a label above an outlined bar of a fixed number of steps. increment fills one
 * more step, up to the total, and draw paints the label and the filled part, centred in the
 * component, onto the graphics it is handed.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

//imports for the ProgressBar class

public class ProgressBar {

	Component c;		//component the bar is drawn for

	int steps;			//number of steps to full

	int done;			//steps completed

	String label;		//text above the bar

	public ProgressBar(Component c, int steps, String label) {

		this.c = c;
		this.steps = steps;
		this.label = label;
		done = 0;
	}

	//fill one more step
	public void increment() {

		if (done < steps) {

			done++;
		}
	}

	//draw the label and the bar
	public void draw(Graphics g) {

		int width = c.getSize().width / 2;
		int x = (c.getSize().width - width) / 2;
		int y = c.getSize().height / 2;

		g.setColor(Color.white);
		g.drawString(label, x, y - 8);
		g.drawRect(x, y, width, 16);
		g.fillRect(x, y, width * done / steps, 16);
	}
}
