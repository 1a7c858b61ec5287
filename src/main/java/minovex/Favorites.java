/*
 * Lists the shared vFavorites entries on screen and lets the user delete one, go back, or open
 * one. Opening returns to the parent screen and builds a Node from the entry's text.
 */
package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * vFavorites is static, so the list persists across screens for the life of the application;
 * MinoVex saves it at exit and reads it back at start.
 */
public class Favorites implements CommandListener {
	public static Vector vFavorites = new Vector();
	private Display display;
	private Displayable parent;
	private List list;
	private Command commandBack = new Command("Назад", Command.CANCEL, 1);
	private Command commandOpen = new Command("Открыть", Command.OK, 1);
	private Command commandDelete = new Command("Удалить", Command.ITEM, 2);

	Favorites(Display display, Displayable parent) {
		this.display = display;
		this.parent = parent;
		list = new List("Избранное", List.IMPLICIT);
		list.addCommand(commandBack);
		list.addCommand(commandOpen);
		list.addCommand(commandDelete);
		list.setCommandListener(this);
		display.setCurrent(list);
		// The list is shown before it is filled, and row i shows vector element i.
		createList();
	}

	private void createList() {
		for ( int i = 0; i < vFavorites.size(); ++i) {
			// Concatenation turns each element into its string form.
			list.append(""+vFavorites.elementAt(i), null);
		}
	}

	public void commandAction(Command c, Displayable d) {
		int index = list.getSelectedIndex();
		if (c == commandDelete) {
			if (index != -1) {
				// Removing the entry from both the vector and the list at the same index keeps row
				// i matching element i.
				vFavorites.removeElementAt(index);
				list.delete(index);
			}
		} else if (c == commandBack)
			display.setCurrent(parent);
		else if (c == commandOpen) {
			if (index != -1) {
				display.setCurrent(parent);
				// Opening leaves the entry in the favorites.
				new Node(display, parent, list.getString(index));
			}
		}
	}
}
