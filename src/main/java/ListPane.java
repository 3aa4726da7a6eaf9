/*
 * A scrollable list whose rows live in the items Vector and are pushed to the ItemList with
 * setListData after each change. The delete, select and insert methods each have a Later variant
 * that queues the call on the Swing event thread. oldlineSelected tracks the row that should stay
 * selected, since setListData clears the selection. While busy is set, delete and select requeue
 * themselves instead of running.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class ListPane extends JScrollPane {
    
	public ChartController listener = null ;
	
    SeriesData series = null ;
    
    /**
     * Measures the pixel width of s in the list font, using the main window's font metrics.
     */
    static int stringWidth(String s) {
        return devwin.mainWindow.getFontMetrics(devwin.listFont).stringWidth(s);
   }
    
    /**
     * The items Vector starts with room for 12 rows and grows by 10 at a time.
     */
    Vector items = new Vector(12, 10);
    ItemList list = new ItemList();
    boolean busy = false;
    int busyCount = 0;

    int oldlineSelected = -1;
    Font font=null ;

    public ListPane(ChartController listener_, SeriesData s_) {

    	super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
    			JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    	this.getViewport().setView(list); // list is placed into panel
    	list.setListData(items); // items shows now in list

    	list.listPane = this;
    	listener = listener_ ;
    	series = s_ ;
    	// Links the series back to this pane and gives it the same listener.
    	series.component = this ;
    	series.listener = listener ;

    	font=devwin.listFont;

    	list.setBackground(Color.white);
    	list.setFont(font);
    	// The single controller receives this list's mouse, selection and mouse-motion events.
    	list.addMouseListener(listener);
    	list.addListSelectionListener(listener);
    	list.setListData(items);
    	list.addMouseMotionListener(listener);

    }

    public void deleteLineLater(final int row) {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			deleteLine(row);
    		}
    	});
    }

    // row is the line to delete, or -1 for the selected line
    public void deleteLine(int row) {

    	// A call made while busy is queued again with invokeLater, and busyCount counts the
    	// retries.
    	if (busy) { // retry later
    		busyCount++;
    		System.out.println("DeleteLine: MyList busycount=" + busyCount);
    		deleteLineLater(row); 
    		return;
    	}
   
    	busyCount=0;
    	busy=true;
    	
    	
    	int lineSelect=row;
    	// Row -1 means the currently selected row. If nothing is selected, that is also -1, and
    	// nothing is deleted.
    	if (row==-1){
    		lineSelect= list.getSelectedIndex() ;
    		oldlineSelected=lineSelect ;
    		
    	}
    	
    	
    	if ((lineSelect != -1) && (lineSelect < items.size())) {
    		
    		items.remove(lineSelect);
    		list.setListData(items);
    		// When the deleted row was the tracked one, the selection stays at the same index,
    		// which now holds the next row. If the deleted row was last, the selection moves up:
    		// deleting selected row 4 of 5 selects row 3.
    		if (lineSelect == oldlineSelected) {
    			if (lineSelect < items.size()) // same place anyway
    				list.setSelectedIndex(lineSelect);    		
    			else {
    				int yn = items.size() - 1;            		
    				oldlineSelected=yn;
    				if (yn >= 0) {
    					list.setSelectedIndex(yn);
    				}        				
    			}
    		} else {
    			// Deleting a row above the selection moves the selection up; deleting row 1 while
    			// row 3 is selected leaves row 2 selected.
    			if (lineSelect < oldlineSelected)
    				oldlineSelected--; // the selected line is shifted up
    			list.setSelectedIndex(oldlineSelected); // setListData cleared the selection
    		}
    	}
    	busy=false;
    }
 

    public void selectLineLater(final int row, final int mode) {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			selectLine(row, mode);
    		}
    	});
    }

    public void selectLine(int _lineSelected, int mode){
    
    	if (busy) { // retry later
    		busyCount++;
    		System.out.println("SelectLine: MyList busycount=" + busyCount);
    		selectLineLater(_lineSelected, mode); // wait
    		return;
    	}
   
    	busyCount=0;
    	busy=true;
    	
        // Negative rows are ignored, and rows past the end fall back to the last row; row 7 in a
        // 5-row list becomes row 4.
        if (_lineSelected < 0) {
            busy=false;
            return;
        }
        if (_lineSelected >= items.size()) {
            _lineSelected = items.size() - 1;
        }
        
        // Mode 1 selects the row and scrolls it into view. Any other mode clears the selection and
        // stops tracking the row if it was the tracked one.
        if (mode==1) { 
            oldlineSelected=_lineSelected;

            list.setSelectedIndex(_lineSelected);
            list.ensureIndexIsVisible(list.getSelectedIndex());
        } else { // unselect   	
        	if (oldlineSelected==_lineSelected) {
        		oldlineSelected=-1 ;
        	}
        	
            list.getSelectionModel().clearSelection();
        }        
        
        busy=false;
    }
   
    
    public void insertLineLater(final int row, final int mode, final String content) {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			insertLine(row, mode, content);
    		}
    	});
    }

    // mode 1 inserts at the given line, otherwise the content is appended
    public void insertLine(int _lineSelected, int mode, String content) {
      
        // Unlike delete and select, insert does not check busy first; it sets the flag and runs at
        // once.
        busyCount =0;
        busy=true;

        if (_lineSelected == (-1)) {
        	_lineSelected = list.getSelectedIndex();
        	oldlineSelected = _lineSelected ;
        }

        // Mode 1 with a valid row inserts before that row. Inserting at or above the tracked row
        // moves it down, so inserting at row 2 while row 2 is selected leaves row 3 selected. In
        // any other case the content is appended.
        if ((mode == 1) && (_lineSelected != -1)) {
            items.add(_lineSelected, content);
            if (_lineSelected <= oldlineSelected) {
            	oldlineSelected++; // the selected line is shifted down
            }
        } else {
            items.add(content);        
        }

        list.setListData(items);
        
        // Puts back the tracked selection after setListData has cleared it.
        if (oldlineSelected != list.getSelectedIndex()) { 
            list.setSelectedIndex(oldlineSelected);
        }      
        
        doLayout();
        busy=false;
    }

}
