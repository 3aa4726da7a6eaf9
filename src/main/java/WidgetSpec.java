// one widget of a BaseDialog; type 1 check box, 2 radio button, 3 button, 4 label, 5 text field
class WidgetSpec {
	int type;
	int id;
	int x, y, width, height;
	String text;
	int flags;

	public WidgetSpec(int type_, int id_, int x_, int y_, int width_, int height_, String text_, int flags_) {
		type = type_;
		id = id_;
		x = x_;
		y = y_;
		width = width_;
		height = height_;
		text = text_;
		flags = flags_;
	}
}
