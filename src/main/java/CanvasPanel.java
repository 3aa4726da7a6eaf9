/*
 * A Swing panel that hands all of its painting to the given Renderer's draw method.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

class CanvasPanel extends JPanel {

	Renderer painter ;
		
	public CanvasPanel(Renderer painter_) {
		super();
		painter=painter_;			
	}
	
	public void paintComponent(Graphics g) {
		
		painter.draw(g);
	}

	
}
