/**
 * Holds a value and rescales it from a range to the renderer's target scale, unless the renderer's
 * unit name is "None".
 */
class ScaledValue {
    double value;
    
    ScaledValue(double value_){
    	value=value_ ;
    }

double scale(ValueRange r, Renderer f) {
 	
	if (f.unitName.equals("None")) {
		return value;
    }  
    
    return Renderer.rescale(value, r.min, r.max,
    		f.targetScale, f.scaleModifier);
}        

	    
}
