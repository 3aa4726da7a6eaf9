/*
 * Checks how Renderer scales values and which points it takes from GraphState: the static rescale
 * mapping, percent scaling through a ValueRange, and how shownValues and range follow the relative
 * and auto-range flags.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class RendererTest {

	@Test
	public void rescale() {
		// 15 sits halfway through 10..20, so it maps to 50 of 100, and the last argument scales
		// that result; an empty span such as 5..5 yields 0.
		assertEquals(50, Renderer.rescale(15, 10, 20, 100, 1), 1e-9);
		assertEquals(25, Renderer.rescale(15, 10, 20, 100, 0.5), 1e-9);
		assertEquals(0, Renderer.rescale(5, 5, 5, 100, 1), 1e-9);
	}

	@Test
	public void scaledValueIsPlainUnlessPercent() {
		Renderer r = new Renderer(new GraphState(), "");
		ValueRange range = new ValueRange();
		range.max = 200;
		assertEquals(50, new ScaledValue(50).scale(range, r), 1e-9);
		r.unitName = "%";
		// With a percent unit, 50 against a range max of 200 becomes 25.
		assertEquals(25, new ScaledValue(50).scale(range, r), 1e-9);
	}

	@Test
	public void valueModes() {
		GraphState state = new GraphState();
		Renderer r = new Renderer(state, "");
		state.values.add(new double[] { -10, 0 }); // before the time axis
		state.values.add(new double[] { 0, 10 });
		state.values.add(new double[] { 10, 30 });
		state.values.add(new double[] { 20, 20 });
		Vector<double[]> shown = r.shownValues();
		assertEquals(3, shown.size());
		assertEquals(0, r.range(shown).min, 0);
		assertEquals(100, r.range(shown).max, 0);

		// relative: the change per second, in the relative range
		state.relativeMode = 1;
		state.relativeMax = 5;
		shown = r.shownValues();
		assertEquals(3, shown.size());
		// Each rate divides by the 10-second step and uses the point before it, even the dropped
		// one: (10-0)/10=1, (30-10)/10=2, (20-30)/10=-1.
		assertEquals(1, shown.get(0)[1], 1e-9);
		assertEquals(2, shown.get(1)[1], 1e-9);
		assertEquals(-1, shown.get(2)[1], 1e-9);
		assertEquals(5, r.range(shown).max, 0);

		state.autoRange = 1;
		// With auto range the bounds come from the data.
		assertEquals(-1, r.range(shown).min, 0);
		assertEquals(2, r.range(shown).max, 0);
	}
}
