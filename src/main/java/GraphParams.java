/*
 * Holds drawing settings for one graph cell: colors, fonts and position values, which start at
 * null or zero. It also holds the kind, owning controller, column and row given to the
 * constructor.
 */
import java.awt.Color;
import java.awt.Font;

class GraphParams {

	Color fillColor = null ;
	Color lineColor = null ;
	int index = 0 ;
	int position = 0 ;
	Font titleFont = null ;
	Font labelFont = null ;
	int columnIndex ;
	int rowIndex ;

	int kind ;
	ChartController owner ;
	
	GraphParams(int kind_, ChartController controller_, int clm, int row ) {
		kind = kind_ ;
		owner = controller_ ;
		columnIndex = clm ;
		rowIndex = row ;
	}
}
