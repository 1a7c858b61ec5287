/*
 * Builds and immediately shows a read-only form describing one file or directory path: its name,
 * type, size, the read/write/hidden attributes (files only), the last-modified time and the totals
 * of the device it sits on. The constructor does all the querying through a FileSystemAccessor and
 * appends each line through the private append helper. The exit command simply hands the display
 * back to the parent screen.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public class ResProp implements CommandListener
{
    private Display display;
    private Displayable parent;
    private String resource;
    private Form form;
    private Command commandExit = new Command("Закрыть", Command.CANCEL, 1);
    
    
    public ResProp(Display display, Displayable parent, String resource)
    {
        this.display = display;
        this.parent = parent;
        this.resource = resource;

        form = new Form("Свойства");
        FileSystemAccessor fileObj = new FileSystemAccessor(resource);

        form.addCommand(commandExit);
        
        append("Имя:", Item.LAYOUT_LEFT);
        append("  " + this.resource, Item.LAYOUT_LEFT);
        append("Тип:", Item.LAYOUT_LEFT);
        
        boolean isDir = false;
        // If the directory check throws, isDir stays false, so the path is then reported through
        // the file branch.
        try { isDir = fileObj.isDirectory(); } catch (Exception e) {}
        
        if (isDir)
        {
            try
            {
                append("  каталог", Item.LAYOUT_LEFT);
                append("Размер каталога:", Item.LAYOUT_LEFT);
                
                long dirSize = fileObj.directorySize(true);
                // Sizes of 1024 bytes or more are shown in whole kilobytes, truncated by integer
                // division: 5000 bytes gives 4 Кб, while 900 bytes gives 0 and falls back to "900
                // байт".
                long kb = dirSize / 1024;
               
                if (kb != 0)
                    append(kb + " Кб", Item.LAYOUT_RIGHT);
                else
                    append(dirSize + " байт", Item.LAYOUT_RIGHT);
            }
            catch (Exception e) {}
             
        }
        else 
        {
            try
            {
                append("  файл", Item.LAYOUT_LEFT);
                
                append("Размер файла:", Item.LAYOUT_LEFT);
                long fSize = fileObj.fileSize();
                long kb = fSize / 1024;
               
                if (kb != 0)
                    append(kb + " Кб", Item.LAYOUT_RIGHT);
                else
                    append(fSize + " байт", Item.LAYOUT_RIGHT);
            }
            catch (Exception e) {}
            
            append("Атрибуты:", Item.LAYOUT_LEFT);
            
            // Each attribute word is appended only when its check is true; if one check throws,
            // the remaining checks are skipped.
            try
            {
                if (fileObj.canRead())
                    append("чтение", Item.LAYOUT_RIGHT);
                
                if (fileObj.canWrite()) 
                    append("запись", Item.LAYOUT_RIGHT);
                
                if (fileObj.isHidden()) 
                    append("скрытый", Item.LAYOUT_RIGHT); 
            }
            catch (Exception e) {}
        }
        	
        // These two lines sit outside any try, so an exception from lastModified or the date
        // formatting escapes the constructor.
        append("Последнее изменение:", Item.LAYOUT_LEFT);
        append(Constants.longDateTime2String(fileObj.lastModified()), Item.LAYOUT_RIGHT);
        
        append("\n\nВсего по устройству:\n", Item.LAYOUT_CENTER);
        
        // A single try covers all three device totals, so a throw leaves the labels already
        // appended without their values, for example "Размер:" alone when totalSize fails.
        try
        {
            append("Размер:", Item.LAYOUT_LEFT);
            append((fileObj.totalSize() / 1024) + " Кб", Item.LAYOUT_RIGHT);
            append("Использовано:", Item.LAYOUT_LEFT);
            append((fileObj.usedSize() / 1024) + " Кб", Item.LAYOUT_RIGHT);
            append("Свободно:", Item.LAYOUT_LEFT);
            append((fileObj.availableSize() / 1024) + " Кб", Item.LAYOUT_RIGHT);
        }
        catch (Exception e) {}
        
        form.setCommandListener(this);
        // Creating a ResProp is enough to put the form on screen.
        display.setCurrent(form);
    }
        
    public void commandAction(Command command, Displayable displayable)
    {
        if (command == commandExit)
        {
            display.setCurrent(parent);
        }
    }
    
    /**
     * Adds a newline to each string so every item takes its own line, then uses the index returned
     * by Form.append to set that item's layout.
     */
    private int append(String str, int layout)
    {
        int r = form.append(str + "\n");
        form.get(r).setLayout(layout);
        return r;
    } 
}
