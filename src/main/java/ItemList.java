import javax.swing.JList;

// the list that a ListPane shows
class ItemList extends JList<Object> {
	ListPane listPane;
}
