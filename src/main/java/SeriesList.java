import java.util.Vector;

class SeriesList extends Vector<SeriesData> {
}
