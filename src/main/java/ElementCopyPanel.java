import java.awt.Point;

import javax.swing.JPanel;

class ElementCopyPanel extends JPanel {

	public GraphModel model ;

	private Point lastPoint = new Point();

	float offset = 0;
	float[] dash1 = { 5f, 5f };


	public ElementCopyPanel(GraphModel model_, int clickedElementIndex) {
		model = model_ ;
		
		setOpaque(false);

		// make a copy of the clicked element
		SeriesData myBandOrig = (SeriesData) model.window.content.elements.elementAt(clickedElementIndex);

		SeriesData myBandNew = new SeriesData(myBandOrig.type, -1,
				myBandOrig.x, myBandOrig.y, myBandOrig.width,
				myBandOrig.height, myBandOrig.mode, myBandOrig.style,
				myBandOrig.label, myBandOrig.flags);
			
		// insert the copy at the same place in the model
		model.window.content.elements.insertElementAt(myBandNew, clickedElementIndex);
					
	}

}
