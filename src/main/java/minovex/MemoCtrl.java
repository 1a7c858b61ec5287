/*
 * Shows a form with a file-name field and a text field, and makes itself current as soon as it is
 * built. Its two commands go back to the owning Node, which either returns to its list or saves.
 * Node.memoSave reads item 0 as the name and item 1 as the text, so the order of the two appends
 * matters.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class MemoCtrl extends Form implements CommandListener {

        private Display display;
        private Node parent;
        private Command commandCreateTextCancel = new Command(  "Отмена", Command.ITEM, 2);
        private Command commandCreateTextSave = new Command("Сохранить", Command.ITEM, 2);

        MemoCtrl(Display display, Node parent,  String fileName,String content){
                super("UTF Notepad");
                this.display=display;
                this.parent = parent;
                // Item 0 is the file name, capped at 255 characters. Node.memoSave adds it to the
                // folder path.
                this.append(new TextField("Имя файла", fileName, 255, TextField.ANY));
                // The text may hold 255 characters, or as many as a longer stored text has.
                this.append(new TextField("Текст",content, Math.max(255, content.length()), TextField.ANY));
                this.addCommand(commandCreateTextSave);
                this.addCommand(commandCreateTextCancel);
                this.setCommandListener(this);
                // Building the form is enough to show it, so callers never call setCurrent for it.
                display.setCurrent(this);
        }

        /**
         * Only the save and cancel commands do anything. Any other command is ignored.
         */
        public void commandAction(Command command, Displayable displayable) {
                if (command == commandCreateTextCancel){
                        parent.memoCancel();
                } else if (command == commandCreateTextSave){
                        parent.memoSave(this);
                }
        }
}
