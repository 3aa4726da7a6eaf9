/*
 * A dialog for editing a graph's y range, poll interval, automatic ranging and value mode. The
 * constructor fills the inherited widgets table, adds one AWT component for each entry in the same
 * index order, and fills them from the GraphState held as config. apply reads the values back by
 * widget id through readDouble, readInt and isChecked, and writes them into that state. close
 * clears the graph's highlight before it disposes of the dialog.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Label;
import java.awt.TextField;

class ChartSettingsDialog extends BaseDialog {

	public ChartSettingsDialog(String title, ChartConfig config_) {
		super(title, config_);		    
				
		int shift=0 ;
		
		widgets[shift+0] = new WidgetSpec(4,-1,4,9,80,11,"Poll Interval(sec)",0);
		widgets[shift+1] = new WidgetSpec(4,-1,57,28,27,10,"Y",0);
		widgets[shift+2] = new WidgetSpec(4,-1,4,40,26,10,"Min",0);
		widgets[shift+3] = new WidgetSpec(4,-1,4,60,26,10,"Max",0);
		widgets[shift+4] = new WidgetSpec(4,-1,36,81,105,10,"Automatic change of ranges",0);
		widgets[shift+5] = new WidgetSpec(4,-1,4,113,105,10,"Show in the graph:",0);
		
		// Components are added in the same order as widgets entries 0 to 14: labels, text fields,
		// checkbox, buttons, then radio buttons. isChecked depends on this, because it uses a
		// widget's index as the component index.
		for (int i = 0; i <= 5; i++) {
			Label l1 = new Label(widgets[shift+i].text);
			add(l1);

		}
		

		// Create TextFields for Input------------------------------------------
		widgets[6] = new WidgetSpec(5, 101, 30, 38, 70, 12," ", 0);
		widgets[7] = new WidgetSpec(5, 103, 30, 58, 70, 12," ", 0);
		widgets[8] = new WidgetSpec(5, 100, 87, 7, 88, 12," ", 0);
		
		GraphState state = (GraphState)config ;
		
		for (int ie=6;ie<=8;ie++) {
			TextField ta = new TextField();
			add(ta);
			ta.setEditable(true);				
			// The id picks the value to show: 101 is the min field and 103 the max field. In
			// relative mode these show relativeMin and relativeMax; otherwise they show yMin and
			// yMax.
			if (state.relativeMode==0){
				if (widgets[ie].id==101) {
					ta.setText(state.yMin+""); 
					
				}	
				else if (widgets[ie].id==103) {
					ta.setText(state.yMax+"");				
				}						   					
			}	
			else {
				if (widgets[ie].id==101) {
					ta.setText(state.relativeMin+""); 
			
				}	
				else if (widgets[ie].id==103) {
					ta.setText(state.relativeMax+""); 
				}						   					
			}							
			if (widgets[ie].id==100) {
				// Id 100 is the poll interval field, filled from the poller's current interval
				// rather than from pollInterval.
				ta.setText(state.poller.interval+""); 
			}					
		
		}
		
		
		// Checkbox------------------------------------------------------------
		widgets[9] = new WidgetSpec(1, 105, 30, 92, 20, 10,
				" ", 0);

		Checkbox cb1 = new Checkbox(widgets[9].text);
		add(cb1);
		if (state.autoRange!=0) {
			cb1.setState(true);
		} else {
			cb1.setState(false);
		}
		// Buttons-------------------------------------------------------------
		widgets[10] = new WidgetSpec(3, 1, 40, 172, 40, 16, "OK",
				0);
		widgets[11] = new WidgetSpec(3, 2, 123, 172, 40, 16,
				"Cancel", 0);
		for (int i = 10; i <= 11; i++) {
			Button b1 = new Button(widgets[i].text);
			add(b1);
		}

		// Radiobuttons for the value mode--------------------------------------
		widgets[shift+12] = new WidgetSpec(2, 707, 15, 125, 130, 10,
				"Absolute value", 0);
		widgets[shift+13] = new WidgetSpec(2, 708, 15, 137, 130, 10,
				"Relative to X (e.g:packets/sec)", 0);
		widgets[shift+14] = new WidgetSpec(2, 709, 15, 149, 130, 10,
				"Value in percents (%)", 0);
		
		CheckboxGroup cbg = new CheckboxGroup();
		
		// The three boxes share one CheckboxGroup, so at most one can be selected. If several mode
		// flags are nonzero, the last box set to true stays selected.
		for (int i = 12; i <= 14; i++) {
			Checkbox c1 = new Checkbox(widgets[i].text);
			c1.setCheckboxGroup(cbg);
			add(c1);
			if (widgets[i].id == 707) {
				if (state.absoluteMode!=0) {
					c1.setState(true);
				} else {
					c1.setState(false);
				}
			} else if (widgets[i].id == 708) {
				if (state.relativeMode!=0) {
					c1.setState(true);
				} else {
					c1.setState(false);
				}
			}

			if (widgets[i].id == 709) {
				if (state.percentMode!=0) {
					c1.setState(true);
				} else {
					c1.setState(false);
				}
			}
		}

		// Entries 0 to 14 are in use, and shift is 0, so the count is 15.
		widgetCount = shift+ 15;
		
		width=278;
		height=290;
		
		layoutWidgets();

	}

		void close() {
		// turn off highlighting in the graph
			
			if (config!=null){
				GraphState state = (GraphState) config;

				// Only highlight slot 2 is cleared, and only the rectangle of areas[2] is
				// repainted.
				state.highlightFlags[2] = 0;
				state.highlighted = null;			
				state.canvas.repaint(state.areas[2].x, state.areas[2].y,
						state.areas[2].width, state.areas[2].height);
							
			}
			hide();
			dispose();
		}
		

		// validates the input and applies it to the graph state
		@Override
		public boolean apply() {
			// One-element arrays serve as out-parameters for readDouble and readInt.
			double d1[] = new double[1];
			int i1[] = new int[1];

			GraphState state = (GraphState) config;

			// Each failed read returns false at once. Fields read before it keep their new values;
			// for example, an invalid max leaves the new yMin already stored.
			if (!readDouble(101, d1, "Error in min")) {
				return false;
			} else {
				state.yMin=d1[0];
			}

			if (!readDouble(103, d1, "Error in max")) {
				return false;
			} else {
				state.yMax=d1[0];
			}

			if (!readInt(100, i1, "Error in polling interval")) {
				return false;
			} else {
				// An interval below 5 seconds is rejected with an error message, and yMin and yMax
				// have already been written by then.
				if (i1[0]<5) {
					new MessageThread("Polling interval should be not less than 5 sec!","Error!",devwin.mainWindow,true);					  
					return false;
				}
				
				state.pollInterval= i1[0] ;
				// A command is sent to the controller only when the interval actually changes,
				// carrying the new interval in seconds.
				if (state.poller.interval != (state.pollInterval)) {

					state.poller.interval = state.pollInterval;
					String str = "CLICK:IDN=32764:LND="
							+ state.pollInterval ;
					state.controller.sendCommand(str , 0, false);
				}
			}

			state.absoluteMode = isChecked(707);
			state.relativeMode = isChecked(708);
			state.percentMode = isChecked(709);
			state.autoRange = isChecked(105);

			// Swaps the bounds so min is no greater than max; an entry of min 10 and max 2 becomes
			// 2 to 10.
			if (state.yMin > state.yMax) {
				double swap = state.yMin;
				state.yMin = state.yMax;
				state.yMax = swap;
			 

			}

			if (state.xMin > state.xMax) {
				double swap = state.xMin;
				state.xMin = state.xMax;
				state.xMax = swap;

			}
			// In time mode the x window keeps its width but starts at the poller's current time.
			// For example, 0 to 60 with currentTime 1000 becomes 1000 to 1060.
			if (state.xMode.charAt( 0)=='t') {
				double span=state.xMax-state.xMin;
				state.xMin= state.poller.currentTime;
				state.xMax= state.xMin+span;

			}
			// In relative mode the entered range is stored as the relative range, and the y range
			// is restored from the saved absolute range. Otherwise the entered range becomes the
			// new absolute range.
			if (state.relativeMode!=0) {
				state.relativeMin = state.yMin;
				state.relativeMax = state.yMax;
				state.yMin = state.absoluteMin;
				state.yMax = state.absoluteMax;

			}

			else {
				state.absoluteMin = state.yMin;
				state.absoluteMax = state.yMax;

			}

	    	 // Restarts automatic ranging from its initial state after every successful apply.
	    	 state.autoRangeState=0;
	    	 state.autoRangeCounter=0;
	    	 state.autoRangeEnabled=1;
		
			return true;
		}

		/**
		 * Returns 1 if the component at the widget's index is a checked Checkbox. Returns 0 if the
		 * id is not found or the box is unchecked.
		 */
		public int isChecked(int i) {
			int j = findWidget(i);
			
			if (j == -1) {
				return 0;
			}

			Checkbox c1 = (Checkbox) getComponent(j);

			if (c1 == null) {
				return 0;
			}
			if (c1.getState()) {
				return 1;
			}
			return 0;
		}
}
