/*
 * Shows an implicit list of item labels and reports the user's choice to the parent Node through
 * commandActionCallback. The entries of items and the Commands in itemCommand are matched by
 * index, so both must have the same order and length. Cancel reports a null command and null
 * displayable, while OK or a direct selection reports the matching Command.
 */
package minovex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class SubMenu extends List implements CommandListener
{
    private Display display;
    private Node parent;
    private Vector itemCommand;
    
    private Command commandCancel = new Command("Отмена", Command.CANCEL, 1);
    private Command commandOk = new Command("Ok", Command.OK, 1);
    
    SubMenu(Display display, Node parent, String title, String[] items, Vector itemCommand)
    {
        // The IMPLICIT type makes selecting an entry fire List.SELECT_COMMAND, which is handled
        // like Ok.
        super(title, List.IMPLICIT);

        this.display = display;
        this.parent = parent;
        this.itemCommand = itemCommand;
        
        int i;
        for (i = 0; i < items.length; i++)
            append(items[i], null);

        addCommand(commandCancel);
        addCommand(commandOk);

        setCommandListener(this);

        display.setCurrent(this);
    }
    
    public void commandAction(Command command, Displayable displayable)
    {
        int selected = getSelectedIndex();
        if (command == commandCancel)
        {
            parent.commandActionCallback(null, null);
        }
        else if (command == commandOk || command == List.SELECT_COMMAND)
        {
            Command chosen = null;
            
            // The index is -1 when the list has no entries; the callback then gets a null command
            // but a non-null displayable.
            if (selected != -1)
                chosen = (Command)itemCommand.elementAt(selected);
            
            parent.commandActionCallback(chosen, displayable);
        }
    }
}
