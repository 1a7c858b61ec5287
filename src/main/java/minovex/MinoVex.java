/*
 * Runs a MIDlet whose main screen is a list of file-system roots. Its commands open a root, show a
 * root's properties, play every MP3 found on the roots, manage favorites and bookmarks, change
 * preview and content settings, and show a report on media support and memory. The constructor
 * builds the list and checks once whether the "file" protocol plays WAV or MP3. On first start
 * startApp shows a splash and loads saved favorites and settings, and destroyApp writes them back.
 * The static pm reference lets other screens end the MIDlet through quit().
 */
package minovex;

import com.zalvafen.IniFile;
import com.zalvafen.MessageBox;
import com.zalvafen.MessageBoxCallback;
import com.zalvafen.Splash;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

/**
 * Listens to its own root list and is the MessageBoxCallback for its two dialogs, which it tells
 * apart by caller id: 0 for the folder prompt and 1 for the info report.
 */
public class MinoVex extends MIDlet implements CommandListener, MessageBoxCallback 
{

    // Вид отображения
    private Display display;

    // Форма
    private List form;
    
    // Описание команд
    private Displayable saveDisplayable = null;
    /**
     * commandAction tells commands apart by reference, so each must stay one shared instance; the
     * CANCEL and OK types and the priorities 1 and 2 are hints the device uses to place them on
     * keys or in a menu.
     */
    private Command commandExit     = new Command("Выход", Command.CANCEL, 1);
    private Command commandOpen     = new Command("Открыть", Command.OK, 1);
    private Command commandProp     = new Command("Свойства", Command.ITEM, 2);
    private Command commandMP3Player= new Command("MP3 Player", Command.ITEM, 2);
    private Command commandSetPath = new Command("Задать папку", Command.ITEM, 2);    
    private Command commandFavorites =  new Command("Избранное", Command.ITEM, 2);
    private Command commandAutoPreview = new Command("Предпросмотр", Command.ITEM, 2);
    private Command commandContent = new Command("File/Content-type", Command.ITEM, 2);    
    private Command commandInfo     = new Command("Информация", Command.ITEM, 2);
    private Command commandHelp     = new Command("Помощь", Command.ITEM, 2); 
    private Command commandAbout  = new Command("О программе", Command.ITEM, 2);    
    
    // массив с именами корневых каталогов
    private String listRoot[] = null;
    
    // Ссылка на текущий класс (необходима для метода quit() )
    private static MinoVex pm = null;
    
    // Вектор - список аудио-файлов
    private Vector mp3List = new Vector();
    
    // Флаг: можно ли использовать протокол "file"
    public static boolean useFileProtocol = false;


    /**
     * Sets pm first so quit() works as soon as the object exists. new Constants() runs before
     * createRootList, which appends each root with Constants.iconDisk.
     */
    public MinoVex()
    {
        super();
        
        pm = this;
        
        display =Display.getDisplay(this);
        
        //
        form = new List("Phone manager", Choice.IMPLICIT);
        form.addCommand(commandExit);
        form.addCommand(commandOpen);     	
        form.addCommand(commandProp);
        form.addCommand(commandMP3Player);	
        form.addCommand(commandFavorites); 	
        form.addCommand(commandSetPath);
        form.addCommand(commandInfo);
        form.addCommand(commandAutoPreview); 
        form.addCommand(commandContent); 
        form.addCommand(commandHelp);
        form.addCommand(commandAbout);    
        form.addCommand(commandExit);
        // Picking an entry directly fires commandOpen, so a press on a root opens it just as the
        // Open command does.
        form.setSelectCommand(commandOpen);
        form.setCommandListener(this);

       // Загрузка изображений 
       new Constants();
       
       // Считываем корневые каталоги
       createRootList();
       
       // Проверка: можно ли использовать протокол "file"
       // (для проигрывания *.wav, *mp3 и др.)
       boolean found = false;
       // The flag is set by the first content type whose upper-cased name contains WAV or MP3 at a
       // position above 0: for "audio/x-wav", WAV starts at index 8. found is only OR-ed, so once
       // it is true the loop stops.
       String s[] = Manager.getSupportedContentTypes("file");
       for (int i = 0; i < s.length; i++)
       {
          found = found | (s[i].toUpperCase().indexOf("WAV") > 0);
          found = found | (s[i].toUpperCase().indexOf("MP3") > 0);
          
          if (found)
          {
             useFileProtocol = true;
             break;
          }
       }
    }

    //--------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------
    public void startApp()
    {
       // A null saved screen means the app was never paused: this is the first start, so it shows
       // the splash and loads settings. Otherwise it resumes on the screen that was showing.
       if (saveDisplayable == null)
       {
          // Settings load after the constructor's probe, so a stored useFileProtocol value
          // replaces the probed one.
          Splash.showSplash(display, form);
          
          // Считываем настройки
          loadSetting();            
       }
       else
       {
          display.setCurrent(saveDisplayable);
       }
    }

    //--------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------
    public void pauseApp()
    {
       // Keeps whatever screen is on top, such as the player or a dialog, so startApp can return
       // to it instead of the root list.
       saveDisplayable = display.getCurrent();
    }

    //--------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------
    public void destroyApp(boolean unconditional)
    {
       // Записываем настройки
       saveSetting();
       
       // перед закрытие одного из отображений 
       // необходимо предусмотреть его уничтожение
       display.setCurrent(null);        
    }

    //--------------------------------------------------------------------------
    // Формирует массив с именами корневых каталогов 
    //--------------------------------------------------------------------------
    public void createRootList()
    {        
        // Entry i of form matches listRoot[i] because the roots are appended in order to the list
        // built empty in the constructor. commandOpen and commandProp rely on this when they turn
        // the list selection into a path.
        listRoot = null;
        listRoot = FileSystemAccessor.listRoots();
        
        for (int i = 0; i < listRoot.length; i++)
        {
            form.append(listRoot[i], Constants.iconDisk);
        }
    }
    
    //--------------------------------------------------------------------------
    //
    //--------------------------------------------------------------------------
    public static void quit()
    {
       // Static exit for screens that hold no MIDlet reference. Before the constructor has run, pm
       // is null and nothing happens. Otherwise settings are saved through destroyApp before the
       // platform is told the MIDlet is gone.
       if (pm != null)
       {
          pm.destroyApp(false);
          pm.notifyDestroyed();
       }
    }
    
    //--------------------------------------------------------------------------
    // переменная для хранения самой свежей информации
    //--------------------------------------------------------------------------
    private String info;
    
    //--------------------------------------------------------------------------
    // Добавляет к переменной info строку с перечнем протоколов, 
    // поддерживаемые для заданного content_type.
    //--------------------------------------------------------------------------
    private void addProtocol2Info(String content_type)
    {
       // Appends to info, so the caller must already have set it. For "audio/amr" it adds one
       // header line and then one supported protocol per line.
       info += 
               "\nSupported protocols for content-type \"" 
               + content_type  
               + "\":\n";

       String p[] = Manager.getSupportedProtocols(content_type);
       for (int i = 0; i < p.length; i++)
       {
          info = info + "" + p[i] + "\n";
       }
    }

    //--------------------------------------------------------------------------
    // Действия при нажати (выборе) команды
    //--------------------------------------------------------------------------
    public void commandAction(Command com, Displayable dis)
    {
       // Rebuilds info from scratch on each press: preview state, playback mode, total and free
       // memory, content types for three protocols, then protocols for six audio types. The dialog
       // uses caller id 1, which the callback handles only by returning to the list.
       if (com == commandInfo)
       {
          System.gc(); // уборка мусора

          String useProtocolString = "";

          if (useFileProtocol)
             useProtocolString = "Используется протокол \"file\"";
          else
             useProtocolString = "Используется \"content-type\"";
          
          // создание строки с информацией 
          // о поддерживаемых протоколах и о текущей памяти
          info = "";
          info = info + "Предпросмотр ";
          if (Node.autoPreview)
             info = info + "включен";
          else
             info = info + "выключен";
          info = info
                  + "\n\n" + useProtocolString 
                  + "\n\n";
          
          info = info + "Память:\n";
          info = info + "Всего: "
                  + Runtime.getRuntime().totalMemory() 
                  + " байт\n";
          info = info + "Свободно: " 
                  + Runtime.getRuntime().freeMemory() 
                  + " байт\n";
          
          // Each protocol adds a header and one line per content type; an empty array leaves just
          // the header.
          String s[] = Manager.getSupportedContentTypes("file");
          info = info + "\nSupported content-types for protocol \"file\":\n";
          for (int i = 0; i < s.length; i++)
          {
             info = info + "" + s[i] + "\n";
          }

          s = Manager.getSupportedContentTypes("http");
          info = info + "\nSupported content-types for protocol \"http\":\n";
          for (int i = 0; i < s.length; i++)
          {
             info = info + "" + s[i] + "\n";
          }

          s = Manager.getSupportedContentTypes("capture");
          info = info + "\nSupported content-types for protocol \"capture\":\n";
          for (int i = 0; i < s.length; i++)
          {
             info = info + "" + s[i] + "\n";
          }

          // соответствующие открываемым форматам протоколы
          addProtocol2Info("audio/wav");
          addProtocol2Info("audio/x-wav");
          addProtocol2Info("audio/mp3");
          addProtocol2Info("audio/x-mp3");
          addProtocol2Info("audio/amr");
          addProtocol2Info("audio/x-amr");

          // вывод окна с информацией
          new MessageBox(1, 
                  display, this, 
                  "Информация", 
                  info, MessageBox.MB_OK, false);
       }
       else if (com == commandExit)
       {
          // Same shutdown order as quit(): settings are saved before the platform is told to end
          // the MIDlet.
          destroyApp(false);
          notifyDestroyed();
       }
       else if (com == commandHelp)
       {
          new Help(display, form);
       }
       else if (com == commandOpen)
       {
          // -1 means nothing is selected, for example on a list with no roots. Otherwise the index
          // picks the matching listRoot path for a new Node.
          int selected = form.getSelectedIndex();
          if (selected != -1)
          {
             new Node(display, form, listRoot[selected]);
          }
       }
       else if (com == commandProp)
       {
          int selected = form.getSelectedIndex();
          if (selected != -1)
          {
             new ResProp(display, form, listRoot[selected]);
          }
       }
       else if (com == commandMP3Player)
       {
          createMP3Player();
       }
       else if (com == commandSetPath)
       {
          // Caller id 0 with an edit field; the text the user types comes back as data in
          // MessageBoxCallbackProc.
          new MessageBox(0, 
                  display, this, 
                  "Новое имя:", 
                  "", 
                  MessageBox.MB_OKCANCEL, true);
       }
       else if (com == commandAutoPreview)
       {
          // меняем настройки
          Node.changePreview(display, form);
       }
       else if (com == commandContent)
       {
          // меняем настройки
          Node.changeContent(display, form);
       }    
       else if (com == commandFavorites)
       {
          new Favorites(display, form);
       }
       else if (com == commandAbout)
       {
          showAbout(display, form);    
       }       
    }

    //--------------------------------------------------------------------------
    // Вызывается с закрытием дочернего отображения
    //--------------------------------------------------------------------------
    public void MessageBoxCallbackProc(int caller, int button_pressed, String data)
    {
       // Every dialog returns to the root list first, whatever button was pressed.
       display.setCurrent(form);
       
       if (button_pressed == MessageBox.IDOK)
       {
          // Only the set-folder dialog (caller 0), confirmed with Ok, adds a bookmark. For
          // example, " /a/b " becomes "/a/b/".
          if (caller == 0)
          {
             String s = data.trim();
             if (!s.endsWith("/")) s +="/";
             
             Node nd = new Node(display, form, s);
             
             // The new Node goes onto the static shared bookmark list, and numBookmark is set to
             // its index, which is size minus one.
             Node.listBookmark.addElement(nd);
             
             // последний добавленный
             Node.numBookmark = Node.listBookmark.size()-1;
          }        
       }
    }
    
    //--------------------------------------------------------------------------
    // 
    //--------------------------------------------------------------------------
    public static void showAbout(Display display, Displayable child)    
    {
       // Fills the public fields of a Splash (no cancel, splashTime -1, logo, text colour, header
       // and footer lines), and only then calls show().
       Splash splash = new Splash(display, child);
       splash.canCancel = false;
       splash.splashTime = -1;
       splash.imageName = "/res/logo.png";
       splash.textColor = 0xFF;
       splash.textHeader = 
         new String[] 
         {
            "Phone Manager",
            "Версия от 11/04/2005"
         };
       splash.textFooter = 
         new String[] 
         {
            "Иванов И. И.",
            "\"ОАО Пример\"",
            "Северодвинск, 2005"
         };
       splash.show();
    }
    
    //--------------------------------------------------------------------------
    // рекурсивная функция. 
    // добавляет mp3-файл в вектор mp3List 
    //--------------------------------------------------------------------------
    private void nodeList(String dirName)
    {
       // Depth-first walk. Each listed name is opened again to test whether it is a directory.
       // Directories recurse; other names ending in .MP3 in any letter case are collected, so
       // "Song.mp3" matches. A null listing ends that branch. Recursion depth grows by one per
       // folder level.
       FileSystemAccessor folder = new FileSystemAccessor(dirName);  
       FileSystemAccessor entry = null; 
       
       String s[] = folder.list();
       if (s == null) return;
       
       for (int j = 0; j < s.length; j++)
       { 
          entry = new FileSystemAccessor(s[j]);
          
          if (entry.isDirectory()) 
          {
             nodeList(s[j]);
          }
          else
          {
             if (s[j].toUpperCase().endsWith(".MP3"))
             {
                mp3List.addElement(s[j]);                
             }
          }
          entry = null;
       }
    }    
    
    //--------------------------------------------------------------------------
    // Создаем плеер. Просматриваем файлы на сменных носителях и добавляем 
    // все что с расширением mp3 в плеер в виде списка ...
    //--------------------------------------------------------------------------
    private void createMP3Player()
    {    	
       // A new vector for each scan, so files from earlier scans never carry over.
       mp3List = new Vector();
       // Вызов nodeList() для каждого корневого каталога.
       // список mp3-файлов записываем в mp3List
       String roots[] = FileSystemAccessor.listRoots();
       // Walks a root list read fresh at this point rather than the stored listRoot.
       for (int i = 0; i < roots.length; i++)
       {
          nodeList(roots[i]);
       }
       
       // With no MP3 on any root the main list stays.
       if (mp3List.size() == 0) return;
       // создаем плеер вывода mp3
       PlayerCtrl pc = PlayerCtrl.createPlayer(display, form, mp3List.elementAt(0) + "");
       pc.audioList = mp3List;
       pc.indexList = 0;    	
    }

    /**
     * Writes two records. FAVORITES holds each favorite as a string. SETTINGS holds exactly two
     * entries in a fixed order, autoPreview then useFileProtocol, as "true" or "false", and
     * loadSetting reads them back by those positions. Any exception ends the save with no message.
     */
    private void saveSetting()    
    {
       try
       {
          IniFile iniFile_favorites = new IniFile("FAVORITES");
          String[] str_favorites = new String[Favorites.vFavorites.size()];
          for (int i = 0; i < Favorites.vFavorites.size(); i++)
          {
             str_favorites[i] = "" + Favorites.vFavorites.elementAt(i);
          }
          iniFile_favorites.writeStrings(str_favorites); 
          iniFile_favorites = null;
          
          // Настройки
          IniFile iniFile_settings = new IniFile("SETTINGS");
          String setting_1 = "";
          if (Node.autoPreview)
             setting_1 = "true";
          else
             setting_1 = "false";
          
          String setting_2 = "";
          if (useFileProtocol)
             setting_2 = "true";
          else
             setting_2= "false";
          
          String[] str_settings = new String[] {setting_1, setting_2 };
          iniFile_settings.writeStrings(str_settings); 
       }
       catch (Exception e)
       {
       }                
    }
    
    /**
     * Favorites are appended to Favorites.vFavorites rather than replacing it, so this runs only
     * on the first start. A null or empty SETTINGS record leaves the defaults. Each flag becomes
     * true only for the exact text "true". An exception stops loading, but values already applied
     * are kept.
     */
    private void loadSetting()
    {
       try
       { 
          IniFile iniFile_favorites = new IniFile("FAVORITES");
          String[] str = iniFile_favorites.readStrings();
          for (int i = 0; i < str.length; i++)
          {
             Favorites.vFavorites.addElement(str[i]);
          }
          iniFile_favorites = null;
          
          // Настройки
          IniFile iniFile_settings = new IniFile("SETTINGS");
          String[] str_settings = iniFile_settings.readStrings();
          
          if (str_settings != null)
          {
             if (str_settings.length != 0)
             {
                if (str_settings[0].equals("true"))
                   Node.autoPreview = true;
                else
                   Node.autoPreview = false;
                
                if (str_settings[1].equals("true"))
                   useFileProtocol = true;
                else
                   useFileProtocol = false;
             }
          }
       }
       catch (Exception e)
       {
       }         
    }    
}
