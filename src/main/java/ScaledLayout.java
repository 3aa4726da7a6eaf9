/*
 * Lays out a chart panel in grid units, where x and width are quarters of unitWidth and y and
 * height are eighths of unitHeight. Both units come from devwin.scaleFactor. layoutContainer pairs
 * the i-th component of owner.panel with the i-th entry of owner.form.series, places it at that
 * entry's rectangle, and puts the graph and renderer components at the bounds of their anchors.
 * resize computes the pixel bounds and moves the dialog or the owner; the toGrid methods convert
 * pixels back to the grid.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

class ScaledLayout implements LayoutManager {
  public int unitWidth;
  public int unitHeight;
  public ChartController owner;
  
  public int originX = 0, originY = 0;

  /**
   * Bounding rectangle of chart relative to screen.
   */
  public Rectangle bounds;
  double widthScale = 1.0;
  double heightScale = 1.0;
  /**
   * Subtracted from the width in resize; the first constructor sets it to 0 when the form has no
   * series, the second always keeps 15.
   */
  int scrollbarWidth = 15;
  int offsetX = 0;

  public ScaledLayout(Container parent, int cx, int cy, ChartController o) {
    owner = o;
    if (owner.form.series.size() == 0)
      scrollbarWidth = 0;
    resize(parent, cx, cy);
  }

  public ScaledLayout(Container parent, Dimension size, ChartController o) {
    owner = o;
    resize(parent, size.width, size.height);
  }

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    return new Dimension(bounds.width, bounds.height);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return new Dimension(bounds.width, bounds.height);
  }

  /**
   * Returns the id of the first entry whose rectangle contains p, whose component is visible and
   * showing, and whose id is positive, or 0 when none matches; it expects at least as many series
   * entries as panel components.
   */
  public int componentIndexAt(Point p) {
    Rectangle r = new Rectangle();
    Component comp;
    for (int i = 0, n = owner.panel.getComponentCount(); i < n; i++) {
      comp = owner.panel.getComponent(i);
      SeriesData entry = owner.form.series.elementAt(i);
      entry.boundsInto(r);
      if (r.contains(p) && comp.isVisible() && comp.isShowing()
          && entry.id > 0)
      {
        return entry.id;
      }
    }
    return 0;
  }

  public void layoutContainer(Container parent) {
    Rectangle r = new Rectangle();
    for (int i = 0; i < owner.panel.getComponentCount(); i++) {
      Component comp = owner.panel.getComponent(i);
      // Components beyond the last series entry are left where they are.
      if (i >= owner.form.series.size())
        break;
      SeriesData entry = owner.form.series.elementAt(i);
      // Layout is also where each entry is linked to its component and owner.
      entry.component = comp;
      entry.owner = owner;
      entry.boundsInto(r);
      comp.setBounds(r);
      comp.doLayout();
    }
    if(owner.graphs!=null) {
    for(int i=0;i<owner.graphCount;i++) {
      GraphModel graph=owner.graphs[i];
      if(graph==null||graph.component==null)
        continue;
      graph.component.setBounds(graph.anchor.getBounds());
      graph.component.doLayout();
    }
    }
    if(owner.renderers!=null) {
    for(int i=0;i<owner.rendererCount;i++) {
      Renderer renderer=owner.renderers[i];
      if(renderer==null||renderer.component==null)
        continue;
      // Renderers, like graphs, take their bounds from the anchor, not from the grid.
      renderer.component.setBounds(renderer.anchor.getBounds());
      renderer.component.doLayout();
    }
    }
  }

  public void resize(Container parent, int cx, int cy) {
    // bounds starts in grid units from the form offset, then fromGrid turns it into pixels.
    bounds = new Rectangle(owner.form.offsetX, owner.form.offsetY, cx, cy);
    
    // With scaleFactor 1.5 the units are 9 and 19 (19.5 truncated) pixels.
    unitWidth = (int)(6.0 * devwin.scaleFactor);
    unitHeight = (int)(13.0 * devwin.scaleFactor);
    fromGrid(bounds, unitWidth, unitHeight);
    // Width is trimmed by the scrollbar width after the grid conversion.
    bounds.width = bounds.width - scrollbarWidth;
    if (owner.dialog != null) {
    	// center for dialog
    	Dimension scr = owner.getToolkit().getScreenSize();
      owner.dialog.setLocation((scr.width - bounds.width) / 2, 
      		(scr.height - bounds.height) / 2);
    } else
      owner.setLocation(bounds.x, bounds.y);
  }

  /**
   * Integer division truncates: x = 40 with uw = 9 gives 360 / 4 = 90; height 16 with uh = 19
   * gives 304 / 8 = 38.
   */
  public static void fromGrid(Rectangle rc, int uw, int uh) {
    rc.x = (rc.x * uw) / 4;
    rc.y = (rc.y * uh) / 8;
    rc.width = (rc.width * uw) / 4;
    rc.height = (rc.height * uh) / 8;
  }

  /**
   * Each field is divided and truncated; scale then unscale can lose a pixel: 101 at 1.5 gives
   * 151, and back gives 100.
   */
  public static void unscale(Rectangle r) {
    r.x = (int)(r.x / devwin.scaleFactor);
    r.y = (int)(r.y / devwin.scaleFactor);
    r.width = (int)(r.width / devwin.scaleFactor);
    r.height = (int)(r.height / devwin.scaleFactor);
  }
  
  public static void scale(Rectangle r) {
    r.x = (int)(r.x * devwin.scaleFactor);
    r.y = (int)(r.y * devwin.scaleFactor);
    r.width = (int)(r.width * devwin.scaleFactor);
    r.height = (int)(r.height * devwin.scaleFactor);
  }

  public void gridToPixels(Rectangle rc) {
    fromGrid(rc, unitWidth, unitHeight);
  }

  /**
   * Inverts fromGrid with truncation, so 90 px at unitWidth 9 gives 40, and so does 91.
   */
  public void toGrid(Rectangle rc) {
    final int cx = unitWidth, cy = unitHeight;
    rc.x = (rc.x * 4) / cx;
    rc.y = (rc.y * 8) / cy;
    rc.width = (rc.width * 4) / cx;
    rc.height = (rc.height * 8) / cy;
  }

  /**
   * Changes this rectangle from pixels to grid coordinates, using fixed scaling
   * 
   * @param rc
   *          The rectangle
   */
  public void toGridFixed(Rectangle rc) {
    // 6 and 13 are the units at scaleFactor 1.0, so the result does not depend on the current
    // scale.
    final int cx = 6, cy = 13;
    rc.x = (rc.x * 4) / cx;
    rc.y = (rc.y * 8) / cy;
    rc.width = (rc.width * 4) / cx;
    rc.height = (rc.height * 8) / cy;
  }

  public Point pointToGrid(Point p) {
    final int cx = unitWidth, cy = unitHeight;
    // The division is done in double before truncating; the Point passed in is changed and
    // returned.
    p.x = (int)((p.x * 4.0) / cx);
    p.y = (int)((p.y * 8.0) / cy);
    return p;
  }
  
  /*
   * Компенсатор для подгонки ширины
   */
  public int scaledWidth(SeriesData entry) {
    final int cx = unitWidth;
    int w = entry.baseWidth;
    // The factor and offset apply when either differs from its default: baseWidth 40, factor 1.5
    // and offset 2 give 62, and 62 * 9 / 4 = 139 at unitWidth 9.
    if (entry.widthFactor != 1.0 || entry.widthOffset != 0)
    	w = (int)(w * entry.widthFactor) + entry.widthOffset;
    return (w * cx) / 4; 
  }
  
  /*
   * Компенсатор для подгонки высоты
   */
  public int scaledHeight(SeriesData entry) {
    final int cy = unitHeight;
    int h = entry.baseHeight;
    // heightOffset takes effect only when heightFactor differs from 1.0.
    if (entry.heightFactor != 1.0)
    	h = (int)(h * entry.heightFactor) + entry.heightOffset;
    return (h * cy) / 8;
  }
}
