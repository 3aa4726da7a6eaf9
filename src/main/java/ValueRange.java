class ValueRange {
	double min;
	double max;
}
