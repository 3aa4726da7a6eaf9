/*
 * Checks ScaledLayout's conversions between grid units and pixels, the width and height
 * compensators taken from SeriesData, and hit-testing of laid-out series, each on the layout of a
 * new ChartController that is disposed afterwards.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class ScaledLayoutTest {

	@Test
	public void gridConversions() {
		Rectangle r = new Rectangle(8, 16, 40, 8);
		ScaledLayout.fromGrid(r, 6, 13);
		// x and width grow by 6/4 and y and height by 13/8: 8→12, 40→60, 16→26.
		assertEquals(new Rectangle(12, 26, 60, 13), r);
		ChartController window = new ChartController();
		ScaledLayout layout = (ScaledLayout) window.panel.getLayout();
		layout.toGrid(r);
		assertEquals(new Rectangle(8, 16, 40, 8), r);
		assertEquals(new Point(4, 8), layout.pointToGrid(new Point(7, 13)));
		window.dispose();
	}

	@Test
	public void compensators() {
		ChartController window = new ChartController();
		ScaledLayout layout = (ScaledLayout) window.panel.getLayout();
		SeriesData s = new SeriesData(1, 1, 0, 0, 40, 16, 0, 0, "", 0);
		s.widthFactor = 1.5;
		s.widthOffset = 2;
		// The factor and offset apply before grid scaling: (40*1.5+2)*6/4=93.
		assertEquals(93, layout.scaledWidth(s));
		// the height offset counts only with a height factor
		s.heightOffset = 4;
		assertEquals(26, layout.scaledHeight(s));
		s.heightFactor = 2.0;
		// (16*2+4)*13/8=58.5, cut to 58.
		assertEquals(58, layout.scaledHeight(s));
		window.dispose();
	}

	@Test
	public void componentIndexAtSkipsIdsOfZeroOrLess() throws Exception {
		ChartController window = new ChartController();
		ClientTest.onEdt(() -> {
			window.addSeries(new SeriesData(1, 0, 0, 0, 40, 40, 0, 0, "zero", 0));
			window.addSeries(new SeriesData(1, -1, 0, 0, 40, 40, 0, 0, "copy", 0));
			window.addSeries(new SeriesData(1, 7, 0, 0, 40, 40, 0, 0, "seven", 0));
			// doLayout gives the series their bounds before componentIndexAt reads them.
			window.panel.doLayout();
		});
		ScaledLayout layout = (ScaledLayout) window.panel.getLayout();
		// All three series cover (10,10), yet only id 7 counts.
		assertEquals(7, layout.componentIndexAt(new Point(10, 10)));
		assertEquals(0, layout.componentIndexAt(new Point(100, 100)));
		window.dispose();
	}
}
