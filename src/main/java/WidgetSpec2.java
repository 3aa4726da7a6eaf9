/**
 * Holds the settings of one widget, filled in only by its constructor. Note the mapping: the
 * constructor stores y0 in height and cmd in text. KIND_1 to KIND_9 are plain constants with
 * values 1 to 9, not used inside this class.
 */
class WidgetSpec2 {
  public String title;
  public String text;
  public int x;
  public ChartController owner;
  public FontSpec font;
  public RendererSpec renderer;
  public ActionSpec action;
  public StateSpec state;
  public ListenerSpec listener;
  public SeriesList series = null;
  public int width, height;
  public Object value;

  public WidgetSpec2(String t, int x0, ChartController c, FontSpec f,
      RendererSpec a, int y0, int w, String cmd, ActionSpec act, StateSpec apr, ListenerSpec load, Object dflt)
  {
    title = t;
    x = x0;
    owner = c;
    font = f;
    renderer = a;
    width = w;
    text = cmd;
    height = y0;
    action = act;
    state = apr;
    listener = load;
    value = dflt;
  }

  public final static int KIND_1 = 1, KIND_2 = 2, KIND_3 = 3, KIND_4 = 4,
      KIND_5 = 5, KIND_6 = 6, KIND_7 = 7, KIND_8 = 8, KIND_9 = 9;
}
