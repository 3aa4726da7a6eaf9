// the controls the server has added to the window, and the window's position in grid units
class ChartForm {
	SeriesList series = new SeriesList();
	int offsetX = 0;
	int offsetY = 0;
}
