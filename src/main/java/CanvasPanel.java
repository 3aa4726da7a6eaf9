import java.awt.Graphics;

import javax.swing.JPanel;

class CanvasPanel extends JPanel {

	Renderer painter ;
		
	public CanvasPanel(Renderer painterIn_) {
		super();
		painter=painterIn_;			
	}
	
	public void paintComponent(Graphics g) {
		
		painter.draw(g);
	}

	
}
