class ScaledValue {
    double value;
    
    ScaledValue(double a_){
    	value=a_ ;
    }

double scale(ValueRange r, Renderer f) {
 	
	if (f.unitName.equals("None")) {
		return value;
    }  
    
    return Renderer.rescale(value, r.min, r.max,
    		f.targetScale, f.scaleModifier);
}        

	    
}
