/*
 * A transparent panel that paints only a dashed one-pixel outline around its own bounds. When it
 * is built, it inserts a copy of the clicked series element into the form's series list.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JPanel;

class ElementCopyPanel extends JPanel {

	public GraphModel model ;

	private Point lastPoint = new Point();

	float offset = 0;
	float[] dash1 = { 5f, 5f };


	public ElementCopyPanel(GraphModel model_, int clickedElementIndex) {
		model = model_ ;
		
		setOpaque(false);

		// make a copy of the clicked element
		SeriesData original = model.window.form.series.elementAt(clickedElementIndex);

		// The copy takes every field of the original except the second constructor argument, which
		// is -1. Inserting it at clickedElementIndex moves the original and all later elements up
		// by one index.
		SeriesData copy = new SeriesData(original.type, -1,
				original.x, original.y, original.width,
				original.height, original.mode, original.style,
				original.label, original.flags);
			
		// insert the copy at the same place in the model
		model.window.form.series.insertElementAt(copy, clickedElementIndex);
					
	}

	// the outline, dashed
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		// The dash pattern is 5 pixels drawn, then 5 pixels skipped, starting at the given offset.
		g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash1, offset));
		g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

}
