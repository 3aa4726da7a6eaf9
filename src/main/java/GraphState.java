import java.awt.Rectangle;
import java.util.Vector;

// a chart's values and settings, as ChartSettingsDialog reads and sets them
class GraphState extends ChartConfig {
	Vector<double[]> values = new Vector<double[]>(); // {time in seconds, value}
	int absoluteMode = 1, relativeMode = 0, percentMode = 0;
	int autoRange = 0;
	double yMin = 0, yMax = 100;
	double absoluteMin = 0, absoluteMax = 100;
	double relativeMin = 0, relativeMax = 100;
	double xMin = 0, xMax = 60;
	String xMode = "time";
	int pollInterval = 10;
	Poller poller = new Poller();
	ChartController controller;
	CanvasPanel canvas;
	Rectangle[] areas = { new Rectangle(), new Rectangle(), new Rectangle() }; // title, value, plot
	int[] highlightFlags = new int[3];
	Rectangle highlighted = null;
	int autoRangeState, autoRangeCounter, autoRangeEnabled;

	public GraphState() {
		poller.interval = pollInterval;
	}

	// adds the value at time t; the time axis moves on when t passes xMax
	void addValue(double t, double v) {
		values.add(new double[] { t, v });
		poller.currentTime = t;
		if (t > xMax) {
			xMin += t - xMax;
			xMax = t;
		}
		canvas.repaint();
	}
}
