import java.awt.Component;
import java.awt.Rectangle;

// one control that the server added; position and size in ScaledLayout's grid units
class SeriesData {
	int type;
	int id;
	int x, y, width, height;
	int mode;
	int style;
	String label;
	int flags;

	Component component;
	ChartController owner;
	ChartController listener;

	int baseWidth, baseHeight;
	double widthFactor = 1.0, heightFactor = 1.0;
	int widthOffset = 0, heightOffset = 0;

	public SeriesData(int type_, int id_, int x_, int y_, int width_, int height_, int mode_, int style_,
			String label_, int flags_) {
		type = type_;
		id = id_;
		x = x_;
		y = y_;
		width = width_;
		height = height_;
		mode = mode_;
		style = style_;
		label = label_;
		flags = flags_;
		baseWidth = width;
		baseHeight = height;
	}

	// sets r to the pixel bounds in the owner's panel
	void boundsInto(Rectangle r) {
		ScaledLayout layout = (ScaledLayout) owner.panel.getLayout();
		r.setBounds(x, y, 0, 0);
		layout.gridToPixels(r);
		r.width = layout.scaledWidth(this);
		r.height = layout.scaledHeight(this);
	}
}
