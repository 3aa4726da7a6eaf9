import java.awt.Component;

// a copy of a control, laid out over its anchor
class GraphModel {
	ChartController window;
	Component component;
	Component anchor;
}
