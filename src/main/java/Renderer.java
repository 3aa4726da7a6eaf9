import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

// draws a chart on its CanvasPanel, which ScaledLayout places over its anchor
class Renderer {
	GraphState state;
	String title;
	CanvasPanel component;
	Component anchor;
	String unitName = "None";
	double targetScale = 100;
	double scaleModifier = 1.0;

	public Renderer(GraphState state_, String title_) {
		state = state_;
		title = title_;
	}

	// maps value from min..max onto 0..targetScale, times scaleModifier
	static double rescale(double value, double min, double max, double targetScale, double scaleModifier) {
		if (max == min)
			return 0;
		return (value - min) / (max - min) * targetScale * scaleModifier;
	}

	// the values on the time axis; in relative mode the change per second between consecutive values
	Vector<double[]> shownValues() {
		Vector<double[]> shown = new Vector<double[]>();
		double[] prev = null;
		for (double[] p : state.values) {
			double[] q = p;
			if (state.relativeMode != 0)
				q = (prev == null || p[0] <= prev[0]) ? null
						: new double[] { p[0], (p[1] - prev[1]) / (p[0] - prev[0]) };
			prev = p;
			if (q != null && q[0] >= state.xMin && q[0] <= state.xMax)
				shown.add(q);
		}
		return shown;
	}

	// relativeMin..relativeMax in relative mode, else yMin..yMax; with autoRange the values' own range
	ValueRange range(Vector<double[]> shown) {
		ValueRange r = new ValueRange();
		r.min = state.relativeMode != 0 ? state.relativeMin : state.yMin;
		r.max = state.relativeMode != 0 ? state.relativeMax : state.yMax;
		if (state.autoRange != 0 && shown.size() > 0) {
			r.min = r.max = shown.firstElement()[1];
			for (double[] p : shown) {
				r.min = Math.min(r.min, p[1]);
				r.max = Math.max(r.max, p[1]);
			}
		}
		return r;
	}

	void draw(Graphics g) {
		int w = component.getWidth(), h = component.getHeight();
		FontMetrics fm = g.getFontMetrics();
		int line = fm.getHeight();
		state.areas[0].setBounds(0, 0, w, line);
		state.areas[1].setBounds(0, h - line, w, line);
		state.areas[2].setBounds(0, line, w, h - 2 * line);
		Rectangle plot = state.areas[2];

		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		g.drawString(title, 2, fm.getAscent());
		g.setColor(state.highlightFlags[2] != 0 ? Color.red : Color.gray);
		g.drawRect(plot.x, plot.y, plot.width - 1, plot.height - 1);

		unitName = state.percentMode != 0 ? "%" : "None";
		Vector<double[]> shown = shownValues();
		ValueRange range = range(shown);
		if (shown.isEmpty())
			return;
		double newest = new ScaledValue(shown.lastElement()[1]).scale(range, this);
		g.setColor(Color.black);
		g.drawString(String.format("%.2f", newest) + (state.percentMode != 0 ? " %" : ""), 2, h - fm.getDescent());

		g.clipRect(plot.x, plot.y, plot.width, plot.height);
		g.setColor(Color.blue);
		int lastX = 0, lastY = 0;
		for (int i = 0; i < shown.size(); i++) {
			double[] p = shown.get(i);
			int x = plot.x + (int) rescale(p[0], state.xMin, state.xMax, plot.width - 1, 1);
			int y = plot.y + plot.height - 1 - (int) rescale(p[1], range.min, range.max, plot.height - 1, 1);
			if (i == 0) {
				lastX = x;
				lastY = y;
			}
			g.drawLine(lastX, lastY, x, y);
			lastX = x;
			lastY = y;
		}
	}
}
