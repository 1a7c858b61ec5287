/*
 * Browses one folder as an implicit list. createList fills the list and the parallel fileList
 * array, folders first and each group sorted, and may then start a low-priority thread whose run()
 * swaps image icons for small previews. commandAction handles every command, and the three submenu
 * commands open a SubMenu given this Node and the matching commands. Copy, cut, delete, rename and
 * set-path record the pending step in the static fileOp and clipboard, which all Node instances
 * share; delete, rename and set-path finish in MessageBoxCallbackProc after Ok. Opening a folder
 * stacks a new Node whose Back returns here, and memoSave and memoCancel serve the MemoCtrl
 * editor.
 */
package minovex;

import com.motorola.extensions.ScalableJPGImage;
import com.zalvafen.MessageBox;
import com.zalvafen.MessageBoxCallback;
import com.zalvafen.Splash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

//======================================================================
// Node
//======================================================================
public class Node implements CommandListener,MessageBoxCallback, Runnable{
        private Display d;
        /**
         * Screen shown again on Back. For a folder opened from another Node, this is that Node's
         * list.
         */
        private Displayable parent;

        /**
         * Folder being shown. It is expected to end in '/', because new names are built as path
         * plus file name and Up strips the last segment.
         */
        public String path="";

        /**
         * Item i of this list always stands for fileList[i], since createList appends one item per
         * entry in order. This is why the selected index is used directly on fileList.
         */
        private List node;
        private Command commandBack = new Command("Назад", Command.CANCEL, 1);
        /**
         * Kept apart from commandBack so that leaving the text viewer only shows this list again,
         * without stopping the preview or leaving the folder.
         */
        private Command commandBackFromText = new Command("Назад", Command.CANCEL, 1);
        private Command commandOpen = new Command("Открыть", Command.OK, 1);
        private Command commandProp = new Command("Свойства", Command.ITEM, 2);
        private Command commandCopy = new Command("Копировать", Command.ITEM, 2);
        private Command commandPaste = new Command("Вставить", Command.ITEM, 2);
        private Command commandCut = new Command("Вырезать", Command.ITEM, 2);
        private Command commandRename = new Command("Переименовать", Command.ITEM, 2);
        private Command commandDelete = new Command("Удалить", Command.ITEM, 2);
        private Command commandAbout = new Command("О программе", Command.ITEM, 2);
        private Command commandQuit = new Command("Выход", Command.ITEM, 2);
        private Command commandHelp = new Command("Помощь", Command.ITEM, 2);
        private Command commandFavorites = new Command("Избранное", Command.ITEM, 2);
        private Command commandAddFavorites = new Command("Добавить в избранное", Command.ITEM, 2);
        private Command commandSetBookmark = new Command("Закладка", Command.ITEM, 2);
        private Command commandNextBookmark = new Command("Перейти", Command.ITEM, 2);
        private Command commandSetPath = new Command("Задать папку", Command.ITEM, 2);
        private Command commandAutoPreview = new Command("Предпросмотр", Command.ITEM, 2);
        private Command commandContent = new Command("File/Content-type", Command.ITEM, 2);
        private Command commandToUp = new Command("Наверх", Command.ITEM, 2);
        private Command commandCreateText = new Command("UTF Notepad", Command.ITEM, 2);
        private Command commandToBegin = new Command("В начало", Command.ITEM, 2);
        private Command commandToEnd = new Command("В конец", Command.ITEM, 2);
        private Command commandSubMenuFile = new Command("Файл", Command.ITEM, 2);
        private Command commandSubMenuMove = new Command("Переход", Command.ITEM, 2);
        private Command commandSubMenuNav = new Command("Навигация", Command.ITEM, 2);

        /**
         * Full names of the entries, sorted with folders first; folder names end in '/'. It is
         * null while the list is being rebuilt and whenever the accessor returns no listing.
         */
        public String fileList[] = null;
        /**
         * Image entries in list order. The image viewer gets this same Vector, not a copy, so it
         * can step to neighbouring images.
         */
        private Vector imageList = new Vector();
        /**
         * Audio entries in list order, handed to the player the same way. createList empties both
         * vectors in place.
         */
        private Vector audioList = new Vector();

        /**
         * Static, so a copy or cut made in one folder's Node can be pasted from another folder's
         * Node.
         */
        private static int fileOp = 0; // 0-nothing 1-copy 2-cut 4-rename 5-delete 6-set path
        /**
         * Full name of the copied or cut entry. An empty string means nothing is waiting to be
         * pasted.
         */
        private static String clipboard = ""; // clipboard

        /**
         * Bookmarked Node objects. Their lists stay reachable here, and Next shows them in turn.
         */
        public static Vector listBookmark = new Vector();
        /**
         * Index of the bookmark last added or shown, and -1 before the first one.
         */
        public static int numBookmark = -1;

        /**
         * Preview thread. run() sets this to null when it finishes, and stopPreview waits on the
         * thread it holds.
         */
        private volatile Thread thread = null;
        /**
         * Cleared to ask run() to stop. run() checks it before each entry and while it waits.
         */
        private volatile boolean canRun = true;
        /**
         * Shared by all folders. changePreview toggles it, and createList reads it to decide
         * whether to start a preview.
         */
        public static boolean autoPreview = true;

        /**
         * Builds the list and its commands and shows it, then fills it from the folder.
         */
        Node(Display d, Displayable parent, String path){
                this.d=d;
                this.parent=parent;
                this.path=path;
                node = new List(path,List.IMPLICIT);
                node.addCommand(commandBack);
                node.addCommand(commandOpen);
                node.addCommand(commandProp);
                node.addCommand(commandSubMenuFile);
                node.addCommand(commandSubMenuMove);
                node.addCommand(commandSubMenuNav);
                node.addCommand(commandCreateText);
                node.addCommand(commandAutoPreview);
                node.addCommand(commandContent);
                node.addCommand(commandHelp);
                node.addCommand(commandAbout);
                node.addCommand(commandQuit);
                node.setSelectCommand(commandOpen);
                node.setCommandListener(this);
                d.setCurrent(node);
                createList();
        }

        /**
         * Shows this list again and, unless c is null, handles c exactly as if it came from the
         * list. A command that opens its own screen therefore replaces the list at once.
         */
        public void commandActionCallback(Command c, Displayable d){
                this.d.setCurrent(this.node);
                if (c!=null) commandAction(c, d);
        }

        public void commandAction(Command c, Displayable disp){
                // This is -1 when the list is empty or nothing is selected, so every command that
                // acts on an entry checks it.
                int idx = node.getSelectedIndex();
                if (c==commandSubMenuNav){
                        // The labels and the command vector are built in the same order: label k
                        // goes with command k.
                        String[] sm_array = {"Избранное", "Добавить в избранное", "Закладка", "Перейти", "Задать папку"};
                        Vector v_cmd = new Vector();
                        v_cmd.addElement(commandFavorites);
                        v_cmd.addElement(commandAddFavorites);
                        v_cmd.addElement(commandSetBookmark);
                        v_cmd.addElement(commandNextBookmark);
                        v_cmd.addElement(commandSetPath);
                        new SubMenu(d,this,"Навигация",sm_array,v_cmd);
                } else if (c==commandSubMenuMove){
                        String[] sm_array = {"Наверх", "В начало", "В конец"};
                        Vector v_cmd = new Vector();
                        v_cmd.addElement(commandToUp);
                        v_cmd.addElement(commandToBegin);
                        v_cmd.addElement(commandToEnd);
                        new SubMenu(d,this,"Переход",sm_array,v_cmd);
                } else if (c==commandSubMenuFile){
                        String[] sm_array = {"Копировать", "Вставить", "Вырезать", "Переименовать", "Удалить"};
                        Vector v_cmd = new Vector();
                        v_cmd.addElement(commandCopy);
                        v_cmd.addElement(commandPaste);
                        v_cmd.addElement(commandCut);
                        v_cmd.addElement(commandRename);
                        v_cmd.addElement(commandDelete);
                        new SubMenu(d,this,"Файл",sm_array,v_cmd);
                } else if (c==commandToBegin){
                        if (node.size()!=0) node.setSelectedIndex(0,true);
                } else if (c==commandToEnd){
                        if (node.size()!=0) node.setSelectedIndex(node.size()-1,true);
                } else if (c==commandCreateText){
                        // Only an entry ending in .UTF, in any case, is loaded. The file holds one
                        // writeUTF record as memoSave writes it, read back with readUTF. Any
                        // failure leaves the list as it is. With no selection or another name, an
                        // empty editor opens instead.
                        if (idx!=-1 && fileList[idx].toUpperCase().endsWith(".UTF")){
                                try{
                                        byte[] bb = new FileSystemAccessor(fileList[idx]).read();
                                        ByteArrayInputStream bais = new ByteArrayInputStream(bb);
                                        String text  = new DataInputStream(bais).readUTF();
                                        bais.close(); bais=null;
                                        new MemoCtrl(d, this, Constants.getResourceName(fileList[idx]), text);
                                } catch (Exception excE){  }
                        } else {
                                new MemoCtrl(d, this, "myutf.utf", "<empty>");
                        }
                } else if (c==commandToUp){
                        // Up opens a new Node on the parent folder, but only if the parent path
                        // has at least 3 characters. For example "/a/b/" gives "/a/b", then "/a/",
                        // which opens. "/a/" gives "/", which is too short, so nothing happens.
                        String p1 = path.substring(0,path.length()-1);
                        p1 = p1.substring(0,p1.lastIndexOf('/')+1);
                        if (p1.length()>=3) new Node(d, node, p1);
                } else if (c==commandAddFavorites){
                        // Stores this folder's path, not the selected entry.
                        Favorites.vFavorites.addElement(path+"");
                } else if (c==commandFavorites){
                        new Favorites(d, node);
                } else if (c==commandAutoPreview){
                        changePreview(d, node);
                } else if (c==commandContent){
                        changeContent(d, node);
                } else if (c==commandQuit){
                        MinoVex.quit();
                } else if (c==commandSetBookmark){
                        // Bookmarks this Node itself and makes it the current bookmark, so the
                        // next Next goes to the bookmark after it.
                        listBookmark.addElement(this);
                        numBookmark = listBookmark.size()-1;
                } else if (c==commandNextBookmark){
                        // Steps to the next bookmark and wraps to the first after the last. With
                        // no bookmark set nothing happens.
                        if (listBookmark.size()==0) return;
                        // Wraps around. With 3 bookmarks and numBookmark 2, it becomes 3, then 0,
                        // so the first list is shown.
                        if ((++numBookmark)>=listBookmark.size()) numBookmark = 0;
                        ((Node)listBookmark.elementAt(numBookmark)).d.setCurrent(((Node)listBookmark.elementAt(numBookmark)).node);
                } else if (c==commandHelp){
                        new Help(d, node);
                } else if (c==commandBack){
                        // The preview thread must stop before leaving, so it stops touching this
                        // list.
                        stopPreview();
                        d.setCurrent(parent);
                } else if (c==commandBackFromText){
                        d.setCurrent(node);
                } else if (c==commandProp){
                        // Properties of the selected entry open over this list.
                        if (idx!=-1) new ResProp(d, node, fileList[idx]);
                } else if (c==commandDelete){
                        if (idx!=-1){
                                // fileOp records the pending step. MessageBoxCallbackProc deletes
                                // whichever entry is selected when Ok is pressed.
                                fileOp=5;
                                new MessageBox(0, d, this, "Удалить?\n", Constants.getResourceName(fileList[idx]), MessageBox.MB_OKCANCEL, false);
                        }
                } else if (c==commandRename){
                        if (idx!=-1){
                                fileOp=4;
                                // The dialog starts with the current name. The new name is placed
                                // in this folder in MessageBoxCallbackProc.
                                new MessageBox(0, d, this, "Новое имя:", Constants.getResourceName(fileList[idx]), MessageBox.MB_OKCANCEL, true);
                        }
                } else if (c==commandSetPath){
                        fileOp=6;
                        // The dialog starts with the current path. On Ok a new Node opens on the
                        // entered folder.
                        new MessageBox(0, d, this, "Папка:", path, MessageBox.MB_OKCANCEL, true);
                } else if (c==commandCopy){
                        if (idx!=-1){
                                // Copy only records the name. The bytes are read at paste time, so
                                // the file is pasted as it is then.
                                clipboard=fileList[idx]; fileOp=1;
                        }
                } else if (c==commandCut){
                        if (idx!=-1){
                                clipboard=fileList[idx]; fileOp=2;
                                // The cut entry gets a delete icon. Nothing is removed until the
                                // paste succeeds.
                                node.set(idx, node.getString(idx), Constants.iconDelFile);
                        }
                } else if (c==commandPaste){
                        // Paste acts only after a copy (1) or cut (2). The source's bytes are
                        // written into this folder under the source's own name.
                        if (clipboard!="" && (fileOp==1 | fileOp==2)){
                                byte bb[] = new FileSystemAccessor(clipboard).read(); // read
                                if (bb!=null){
                                        String res = Constants.getResourceName(clipboard);
                                        boolean written = new FileSystemAccessor(path+res).rewrite(bb); // write
                                        bb=null;
                                        if (fileOp==2 && written && !clipboard.equals(path+res)){
                                                // A cut deletes the source only after the copy has
                                                // been written, and not when it was pasted onto
                                                // itself.
                                                new FileSystemAccessor(clipboard).delete();
                                                bb=null;
                                        }
                                        createList();
                                }
                                // The clipboard and fileOp are cleared even when the source could
                                // not be read, so a paste that failed cannot be repeated without a
                                // new copy or cut.
                                clipboard=""; fileOp=0;
                        }
                } else if (c==commandAbout){
                        MinoVex.showAbout(d,node);
                } else if (c==commandOpen && idx!=-1){
                        // Dispatch by resource group: group 3 goes to the player, group 2 to the
                        // image viewer, names ending in UTF to the editor, group 5 to a text page
                        // and folders to a new Node.
                        String curName =fileList[idx];
                        String res = Constants.getResourceName(curName);
                        if (Constants.getResourceGroupIndex(curName)==3){
                                PlayerCtrl pc = PlayerCtrl.createPlayer(d, node, curName);
                                pc.audioList=audioList;
                                // The player starts at this entry's place in audioList. If the
                                // entry is not found, indexList keeps whatever the player set.
                                for (int i=0;i<audioList.size();i++){
                                        if ((""+audioList.elementAt(i)).equals(curName)) {
                                                pc.indexList=i; break;
                                        }
                                }
                        } else if (Constants.getResourceGroupIndex(curName)==2){
                                ImageCtrl ic = new ImageCtrl(d,node,curName);
                                ic.imageList=imageList;
                                // Same search as for audio, giving the image viewer its starting
                                // index before show().
                                for (int i=0;i<imageList.size();i++){
                                        if ((""+imageList.elementAt(i)).equals(curName)) {
                                                ic.indexList=i; break;
                                        }
                                }
                                ic.show();
                        } else if (curName.toUpperCase().endsWith("UTF")){
                                commandAction(commandCreateText, disp);
                        } else {
                                if (Constants.getResourceGroupIndex(curName)==5){
                                        // Group 5 files are shown as one text item on a Form,
                                        // built one byte at a time with Constants.byte2char. The
                                        // Form's Back only shows this list again.
                                        Form browser = new Form(res);
                                        browser.setCommandListener(this);
                                        browser.addCommand(commandBackFromText);
                                        byte[] bb = new FileSystemAccessor(curName).read(); // read
                                        // If the file cannot be read, nothing is shown and the
                                        // list stays on screen.
                                        if (bb==null) return;
                                        String content="";
                                        for (int i=0;i<bb.length;i++){
                                                // line feeds are skipped
                                                if (bb[i]!=10) content+=Constants.byte2char(bb[i]);
                                        }
                                        browser.append(content);
                                        bb=null;
                                        d.setCurrent(browser);
                                } else if (curName.toUpperCase().endsWith("/")){
                                        new Node(d, node, curName);
                                }
                        }
                }
        }
        /**
         * Splits fileList into folders and files, sorts each group and writes them back into the
         * same array, folders first. Each entry lands in exactly one group, so the length is
         * unchanged. For example {p/b.txt, p/z/, p/a/} becomes {p/a/, p/z/, p/b.txt}.
         */
        private void sortList(){
                if (fileList!=null){
                        Vector vDirs = new Vector(); Vector vFiles = new Vector();
                        int i;
                        for (i=0;i<fileList.length;i++){
                                if (fileList[i].toUpperCase().endsWith("/"))
                                        vDirs.addElement(fileList[i]);
                                else
                                        vFiles.addElement(fileList[i]);
                        }
                        vDirs = sortList(vDirs);
                        vFiles = sortList(vFiles);
                        for (i=0;i<vDirs.size();i++) fileList[i]=""+vDirs.elementAt(i);
                        for (i=0;i<vFiles.size();i++) fileList[vDirs.size()+i]=""+vFiles.elementAt(i);
                        vDirs=null; vFiles = null;
                }
        }
        /**
         * Bubble sort in place using String.compareTo, so the order follows char codes and is
         * case-sensitive: "B" comes before "a". Each element is turned into a String with ""+. The
         * same Vector is returned, and null or a vector of 0 or 1 elements comes back unchanged.
         */
        public static Vector sortList(Vector v){
                if (v==null || v.size()<=1) return v;
                boolean swapped;
                do {
                        swapped = false;
                        int i;
                        for (i=0;i<v.size()-1;i++){
                                String s1 = ""+v.elementAt(i);
                                String s2 = ""+v.elementAt(i+1);
                                if (s1.compareTo(s2)>0){
                                        v.setElementAt(s2,i);
                                        v.setElementAt(s1,i+1);
                                        swapped=true;
                                }
                        }
                } while (swapped);
                return v;
        }
        /**
         * Clears canRun and busy-waits for run() to end after seeing it.
         */
        private void stopPreview(){
                canRun = false;
                // Read once into a local, because run() sets the field to null as it ends.
                Thread t = thread;
                // Spins without sleeping until the thread has ended. run() also ends any wait of
                // its own once canRun is false.
                while (t!=null && t.isAlive()){}
        }
        public void createList(){
                // A running preview thread is stopped first, so only one thread reads the lists.
                stopPreview();
                // Set again after stopping, or the new preview thread would quit before its first
                // entry.
                canRun = true;
                imageList.setSize(0);
                audioList.setSize(0);
                // The old state is cleared before listing. If the accessor returns no listing, the
                // screen stays empty and fileList stays null.
                fileList = null;
                node.deleteAll();
                fileList = (new FileSystemAccessor(path)).list();
                // Sorted before anything is appended, so list items and fileList indices line up.
                sortList();
                if (fileList!=null){
                        for(int i=0;i<fileList.length;i++){
                                String curName =fileList[i];
                                int idxGroup = Constants.getResourceGroupIndex(curName);
                                // Audio and image entries enter their vectors in sorted order,
                                // which is the order the player and viewer step through.
                                if (idxGroup==3) audioList.addElement(curName); else
                                if (idxGroup==2) imageList.addElement(curName);
                                // Every other group gets its name and icon from Constants. Group 0
                                // is handled as a folder, named by its last path segment.
                                if (idxGroup!=0)
                                        node.append(Constants.getResourceName(curName),
                                                     Constants.getResourceImage(curName));
                                else {
                                        // For example "/e/Audio/" gives "/e/Audio" and then
                                        // "Audio". "AUDIO" matches, so the audio folder icon is
                                        // used.
                                        String sOut = curName.substring(0,curName.length()-1);
                                        sOut = sOut.substring(sOut.lastIndexOf('/')+1);
                                        Image img = Constants.iconFolder;
                                        String sUp = sOut.toUpperCase();
                                        if (sUp.equals("AUDIO")) img = Constants.iconFolderAudio; else
                                        if (sUp.equals("PICTURE")) img = Constants.iconFolderPicture; else
                                        if (sUp.equals("VIDEO")) img = Constants.iconFolderVideo;
                                        node.append(Constants.getResourcePath(sOut), img);
                                }
                        }
                }
                // A new preview thread is started on every refresh.
                if (autoPreview){
                        // A new preview thread starts on every rebuild while preview is on. The
                        // lowest priority keeps it behind the interface.
                        thread = new Thread(this);
                        thread.setPriority(Thread.MIN_PRIORITY);
                        thread.start();
                }
        }
        /**
         * Ok (IDOK) confirms the dialog. The action is picked from fileOp, which was set before the
         * dialog opened. Any other button just returns to the list.
         */
        public void MessageBoxCallbackProc(int index,int button, String text){
                // The list is shown again before acting. A Node opened by case 6 then replaces it
                // on screen.
                d.setCurrent(node);
                if (button==MessageBox.IDOK){
                        switch (fileOp){
                                case 4:{ // fileRename
                                        // A blank name is ignored. The file is renamed to this
                                        // folder plus the trimmed name, and fileList and the list
                                        // item are updated. The whole folder is then listed again
                                        // after the switch.
                                        if (text.trim().length()!=0){
                                                FileSystemAccessor fsaSource = new FileSystemAccessor(fileList[node.getSelectedIndex()]);
                                                fsaSource.rename(path+text.trim());
                                                fsaSource=null;
                                                fileList[node.getSelectedIndex()]=path+text.trim();
                                                node.set(node.getSelectedIndex(), text.trim(), Constants.getResourceImage(text.trim()));
                                        }} break;
                                case 5:{ // fileDelete
                                        // Deletes the entry that is selected when Ok is pressed.
                                        new FileSystemAccessor(fileList[node.getSelectedIndex()]).delete();
                                }break;
                                case 6:{ // Set current path
                                          // The current folder is bookmarked before the jump, so
                                          // Next can come back to it.
                                          listBookmark.addElement(this);
                                          numBookmark = listBookmark.size()-1;
                                          String newPath = text.trim();
                                          // A missing '/' is added at the end, so "/a/b" becomes
                                          // "/a/b/".
                                          if (!newPath.endsWith("/")) newPath +="/";
                                          new Node(d, node, newPath);
                                }break;
                        }
                        // Every confirmed step lists this folder again, including case 6. The
                        // restarted preview then waits while the new folder is on screen.
                        createList();
                }
        }
        /**
         * Walks the entries in list order. For each group-2 entry that has an icon, it reads the
         * file and puts a small preview in place of the icon.
         */
        public void run(){
                if (fileList!=null){
                        FileSystemAccessor fsa; byte bb[]; Image img; String sOut, curName; int i;
                        for (i=0;i<fileList.length;i++){
                                // Spins while this list is not on screen, so previews pause while
                                // a viewer, editor or other folder is shown. Clearing canRun also
                                // ends the wait.
                                while (d.getCurrent()!=node && canRun){}
                                if (!canRun) break;
                                if (Constants.getResourceGroupIndex(fileList[i])==2
                                    && node.getImage(i)!=null){
                                                try {
                                                        fsa = new FileSystemAccessor(fileList[i]);
                                                } catch (Exception ioE){  fsa=null; }
                                                if (fsa!=null){
                                                        bb = fsa.read(); // read
                                                        if (bb!=null){
                                                                sOut = node.getString(i);
                                                                curName = fileList[i].toUpperCase();
                                                                // JPG and GIF files are scaled to 32 by 32 through
                                                                // the scaling JPEG image class. PNG files are
                                                                // decoded at full size by Image.createImage. A
                                                                // decode error only skips that entry, and other
                                                                // types keep their icon.
                                                                if (curName.endsWith(".JPG")|curName.endsWith(".GIF")){
                                                                        ScalableJPGImage sjimg = ScalableJPGImage.createImage(bb,0,bb.length, 32, 32);
                                                                        try {
                                                                                node.set(i, sOut, sjimg.getImage());
                                                                        } catch (Exception excE){}
                                                                        sjimg = null;
                                                                } else if (curName.endsWith(".PNG")){
                                                                        try {
                                                                                img = Image.createImage(bb,0,bb.length); // image
                                                                                node.set(i, sOut, img);
                                                                                img=null;
                                                                        } catch (Exception excE){}

                                                                }
                                                        }
                                                        bb=null; fsa=null;
                                                }
                                                // Runs garbage collection after each image entry so
                                                // its file bytes are freed before the next file is
                                                // read.
                                                System.gc();
                                }
                        }
                }
                // Cleared when the thread ends, whether it finished or was stopped.
                thread = null;
        }
        /**
         * Flips MinoVex.useFileProtocol for the whole program and shows a cancellable splash
         * naming the mode now in use.
         */
        public static void changeContent(Display d, Displayable nextD){
                MinoVex.useFileProtocol = !MinoVex.useFileProtocol;
                String s1="",s2="";
                if (MinoVex.useFileProtocol) {s1="Используется"; s2="протокол \"file\"";} else {s1="Используется";s2="\"content-type\"";};
                Splash spl=new Splash(d,nextD);
                spl.imageName="<empty>";
                spl.canCancel=true;
                spl.splashTime=2500;
                spl.textColor=0xFF;
                spl.textHeader=new String[]{" ","Player"," ",s1,s2};
                spl.show();
        }
        /**
         * Flips autoPreview for all folders. It takes effect only at the next createList; a
         * preview that is already running is not stopped here.
         */
        public static void changePreview(Display d, Displayable nextD){
                autoPreview = !autoPreview;
                String s2="";
                if (autoPreview) s2="включен"; else s2="выключен";
                Splash spl=new Splash(d,nextD);
                spl.imageName="<empty>";
                spl.canCancel=true;
                spl.splashTime=2500;
                spl.textColor=0xFF;
                spl.textHeader=new String[]{" "," ","Предпросмотр",s2};
                spl.show();
        }

        /**
         * Returns to the list without saving or listing the folder again.
         */
        public void memoCancel(){
                d.setCurrent(node);
        }
        public void memoSave(MemoCtrl mc){
                try {
                        // Item 1 is the text and item 0 is the file name. The name is added to
                        // this folder's path. A failed save is shown and the editor stays, so the
                        // text is not lost.
                        String s =  ((TextField)mc.get(1)).getString() ;
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // Stored as one writeUTF record: a 2-byte length, then modified UTF-8, the
                        // form the open path reads with readUTF. Text over 65535 encoded bytes
                        // makes writeUTF throw UTFDataFormatException, an IOException, so it also
                        // ends in the alert.
                        new DataOutputStream(baos).writeUTF(s);
                        byte[] bb = baos.toByteArray();
                        // A false result from rewrite is turned into an IOException so it reaches
                        // the same alert.
                        if (!new FileSystemAccessor(path+((TextField)mc.get(0)).getString()).rewrite(bb)) throw new IOException();
                        bb = null;
                        baos.close();
                        baos = null;
                } catch (IOException excEs){
                        d.setCurrent(new Alert("UTF Notepad", "Не сохранено", null, AlertType.ERROR), mc);
                        return;
                }
                mc=null;
                d.setCurrent(node);
                // After a save the folder is listed again so the new or changed file shows.
                createList();
        }
}
