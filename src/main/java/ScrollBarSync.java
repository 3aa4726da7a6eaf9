/*
 * A scroll bar that reports each change in its value to the controller as a scroll command for its
 * series. It is vertical unless the series is wider than it is tall, and it registers itself as
 * the series' component.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

class ScrollBarSync extends JScrollBar implements AdjustmentListener {


    public ChartController listener = null ;
    SeriesData series = null ;
    
    int oldval = 0;

    public ScrollBarSync(ChartController listener_, SeriesData s_) {
		// Starts at 250 in the range 0 to 500 with an extent of 1, so 499 is the highest value it
		// can reach.
		super(JScrollBar.VERTICAL, 250, 1, 0, 500);
		
		listener=listener_ ;				
		series = s_ ;
		series.component=this ;
		series.listener = listener ;
		
		int orientation = JScrollBar.VERTICAL;
		
		if (series.width>series.height) {		
			orientation = JScrollBar.HORIZONTAL;
		}	
	
		this.setOrientation(orientation);		
		
		this.setUnitIncrement(1);
		addAdjustmentListener(this);
		oldval = this.getValue();

		this.addMouseListener(listener);
		this.addMouseMotionListener(listener);
		
	    	
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
    	int n=-1; // no scrolling
    	int newval=this.getValue();		    	    
    	if (newval>oldval) {
    		n = 1;
    	} else if (newval<oldval) {
    		n = 0;		
    		
    	}    
    	// Only a change in value sends a command, with direction 1 for an increase and 0 for a
    	// decrease; a move from 250 to 253 sends one SCR=1 command.
    	if (n>=0) {
    		
    		oldval=newval;   		
    		String str = "CLICK:IDN=" + series.id + ":SCR=" + n ;
            listener.sendCommand(str, 5, true);
    		
    		

    	 }

    }

}
