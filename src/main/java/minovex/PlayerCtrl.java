/*
 * Plays an audio file on a full-screen canvas that shows the file name, player state, time and
 * volume, and maps phone keys to play, pause, seek, volume, next or previous track, and exit.
 * createPlayer sets up the canvas, shows it and starts playback. startPlayer tries a "file:/" URL
 * when MinoVex.useFileProtocol is set and falls back to a FileConnection stream. stopPlayer
 * releases player, stream and connection and saves the volume in the static curVol, so the next
 * track starts at the same level. A Timer repaints every second, and at end of media the next list
 * entry plays when autoReplay is on.
 */
package minovex;

import com.motorola.io.FileConnection;

import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class PlayerCtrl extends Canvas implements PlayerListener
{
	// Вид, родитель
    private Display display;
    private Displayable parent;	
    
    private Player player = null;
    /**
     * Runs a PlayerTimerTask every second; destroyPlayer cancels it and sets it to null, so a
     * closed canvas is not restarted.
     */
    private Timer timer;
    private String event; 
    private Object eventData;
    private String fileName;    
    // файл и поток плеера по протоколу file-connection
    private FileConnection fc;
    /**
     * Open only in FileConnection mode; stopPlayer closes it and sets it to null.
     */
    private InputStream ins;
    
    // Управление громкостью
    private VolumeControl  volcontrol;
    
    // список аудио-файлов для автоматического вопроизведения
    public Vector audioList = null;
    
    // текущий индекс для списка 
    public int indexList = -1;
    
    // громкость
    private static int curVol = -1;
    
    // автоматическое проигрывание 
    // следующей композиции из списка
    public static boolean autoReplay = true;
    
    // отключение подсветки
    private boolean flashed = true;
	
    /**
     * Package-private, so code outside the package must use createPlayer, which also sets display,
     * parent and fileName for paint and the keys. The first timer repaint comes one second after
     * construction.
     */
    PlayerCtrl()
    {
        setFullScreenMode(true);

        timer = new Timer();
        timer.scheduleAtFixedRate(new PlayerTimerTask(this), 1000, 1000);
    }
	
    /**
     * The media framework calls this for each event. Predefined events arrive as the
     * PlayerListener String constants themselves, so == matches END_OF_MEDIA, and keyReleased(-5)
     * reuses the next-track steps.
     */
    public void playerUpdate(final Player player, final String event, final Object eventData) 
    {
        this.event = event;
        this.eventData = eventData;
        this.repaint();

        if (event == PlayerListener.END_OF_MEDIA)
        {
            if (autoReplay)
            {
                // переход к следующей композиции из списка
                keyReleased(-5);
            }
        }
    }
	
    /**
     * White background with a grey panel from y=44 down, two icons, then text at y=48 plus 0 to 3
     * font heights: file name, state, time, volume.
     */
    public void paint(Graphics g) 
    {	
        // Local copies: a track change on another thread may clear the fields while this draws.
        Player player = this.player;
        VolumeControl volcontrol = this.volcontrol;
        // На белом фоне рисуем значок плеера от винды
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        
        // Панель кнопок
        g.setColor(192, 192, 192);
        g.fillRect(0, 44,
        		this.getWidth(), this.getHeight());
        
    	
    	g.drawImage(Constants.iconMedia, 8, 8, 0);
    	
        g.drawImage(Constants.iconMediaCtrl, 
                this.getWidth() - Constants.iconMediaCtrl.getWidth()-8, 
        		8, 0);
         
        g.setColor(0, 0, 255);
        
    	// Shows only the file part: "/a/b/song.mp3" becomes "song.mp3", and a name with no slash
    	// is shown whole.
    	String s = fileName;
    	int p = s.lastIndexOf('/');
    	
    	if (p != -1) s = s.substring(p+1, s.length());
    	g.drawString(s, 8, 48, 
        		0);
    	String playerstate = "Закрыт";
    	if (player != null)
    	{
    	   // Maps states to labels. CLOSED matches no case and keeps the initial label.
    	   switch (player.getState())
    	   {
           case Player.UNREALIZED:
    	      playerstate = "Ожидание";
         	  break;
           case Player.REALIZED:
    	      playerstate = "Загрузка";
         	  break;    	      	   
           case Player.PREFETCHED:
    	      playerstate = "Остановлен";
         	  break;
           case Player.STARTED:
    	      playerstate = "Воспроизведение";
         	  break;
    	   } 
    	   g.drawString(playerstate, 8, 
    			 48+g.getFont().getHeight(), 
   	             0);
    	   
       	   long len = 0, pos = 0;
       	   long min, sec, min2, sec2, percent;    	   
    	   
    	   // Only MP3 files show time, and only while playing. Media times are in microseconds, so
    	   // dividing by 1000000 gives whole seconds. An unknown duration, -1, divides to 0.
    	   if ((s.toUpperCase().endsWith(".MP3")) && (player.getState()==Player.STARTED))
           {
              len = player.getDuration()/1000000;
              pos = player.getMediaTime()/1000000;
              // длительность может быть неизвестна или меньше секунды
              if (len != 0) percent = pos*100/len;
              
              if (pos == -1) s = "TIME_UNKNOWN";
              
              // For len 205 s, min is 3 and sec 25; for pos 65 s, min2 is 1 and sec2 5. The line
              // reads "01:05 / 03:25".
              min = len/60;
              sec = len - min*60;
              min2 = pos/60;
              sec2 = pos - min2*60;
              
              s = ""
              		+ ((min2<10) ?   ("0"+min2)  : (""+min2) )
              		+":"
              		+ ((sec2<10) ?   ("0"+sec2)  : (""+sec2) )
              		+" / "
              		+ ((min<10) ?   ("0"+min)  : (""+min) )
              		+":"
              		+ ((sec<10) ?   ("0"+sec)  : (""+sec) );
              
              g.drawString(s, 8, 
            		  48+
            		  2*g.getFont().getHeight(), 
           	          0);
           }
           else
           if (player.getState()==Player.STARTED)
           {
              // For other formats the figure is elapsed whole seconds, capped at 100 and drawn
              // with a % suffix.
              long r = player.getMediaTime()/1000000;
               
              if (r > 100L) 
            	     r=100L;
               
              g.drawString(r+"%", 8, 
            		  48+
            		  2*g.getFont().getHeight(), 
           	          0);
           }
    	   
           // volcontrol is set just after player and cleared just before it, and it stays null
           // if the device offers no VolumeControl; then no volume is shown.
           if (volcontrol != null)
           {
           // VolumeControl levels run from 0 to 100.
           int vol_level=volcontrol.getLevel();
           g.setColor(0, 0, 255);
           g.drawString("Громкость: "+vol_level+"%", 8, 
        		  48+
        		  3*g.getFont().getHeight(), 
       	          0);
           }
    	}
    }
    
    /**
     * Each key code matches at most one branch. -21 and KEY_NUM0 close the player, -22 restarts
     * the file, -1 plays, -6 pauses, -5 goes to the next track, -2 to the previous one, 4 and 6
     * seek, * and # change volume, and 5 switches the backlight.
     */
    protected void keyReleased(int keyCode)
    {
        if (keyCode == Canvas.KEY_NUM0)
        {
            destroyPlayer();
        }
        else
        if (keyCode == -21)
        {
            destroyPlayer();
        }
        else
        if (keyCode == -22)
        {
            // Stop then start reopens the current file from the beginning at the saved volume.
            stopPlayer();
            startPlayer();
        }
        else
        if ((volcontrol != null) && (player.getState()==Player.STARTED) && (keyCode == Canvas.KEY_STAR))
        {
            // Steps of 10. VolumeControl clamps levels to 0 to 100, so 5 - 10 ends at 0.
            volcontrol.setLevel(volcontrol.getLevel()-10);    	 
        }
        else
        if ((volcontrol != null) && (player.getState()==Player.STARTED) && (keyCode == Canvas.KEY_POUND))
        {
            volcontrol.setLevel(volcontrol.getLevel()+10);
        }
        else
        if (keyCode == -1)
        {
              if ((player != null) && (player.getState() == Player.PREFETCHED))
              {
                 // Resumes only from PREFETCHED, the state a started player returns to on stop();
                 // errors are ignored.
                 try{ player.start(); } catch (MediaException me) { }
              }        	  
        }
        else
        if (keyCode == -6)
        {
              if ((player != null) && (player.getState() == Player.STARTED))
              {
                 try{ player.stop(); } catch (MediaException me) { }
              }             	
        }
        else
        if (keyCode == -5) // next
        {
            if ((audioList != null) && (audioList.size() != 0))
            {
                indexList ++;
                // Wraps from the last entry back to the first; the "back" key below wraps the
                // other way. A player whose list is not set yet stays on its file.
                if (indexList > audioList.size()-1) indexList = 0;
                
                // Releases the old player, stream and connection before the next file opens,
                // saving its volume for that file.
                stopPlayer();
                
                fileName = audioList.elementAt(indexList)+"";
                startPlayer();        	 
            }
        }
        else
        if (keyCode == -2) // back
        {
            if ((audioList != null) && (audioList.size() != 0))
            {
                indexList --;
                if (indexList < 0) indexList = audioList.size()-1;
                
                stopPlayer();
                
                fileName = audioList.elementAt(indexList)+"";
                startPlayer();        	 
            }
        }
        else
        if (keyCode == Canvas.KEY_NUM6)
        {
        	// next...			
        	if ((player != null) && (player.getState()==Player.STARTED))
        	{
        		// Moves forward by a twentieth of the duration, capped one microsecond short of
        		// the end. On a 200 s track, dt is (200000000 - 1) / 20, about 10 s per press.
        		long curPos = player.getMediaTime();
        		long dt = (player.getDuration() - 1) / 20;
        		long newPos = curPos + dt;
        		if (newPos > player.getDuration()-1) newPos = player.getDuration()-1;
                try{ player.setMediaTime(newPos); } catch (MediaException me) { }
        	}
        }
        else
        if (keyCode == Canvas.KEY_NUM4)
        {
        	// prev...
        	if ((player != null) && (player.getState()==Player.STARTED))
        	{
        		long curPos = player.getMediaTime();
        		// Moves back by a twentieth of the duration, never before 0.
        		long dt = player.getDuration() / 20;
        		long newPos = curPos - dt;
        		if (newPos < 0) newPos = 0;
                try{ player.setMediaTime(newPos); } catch (MediaException me) { }
        	}
        }
        else
        if (keyCode == Canvas.KEY_NUM5)
        {
            // Switches between a 3000000 ms backlight flash and a 1000 ms one; flashBacklight
            // takes milliseconds.
            flashed = !flashed;
            
            if (flashed == true)
               display.flashBacklight(3000000);
            else
               display.flashBacklight(1000);           
        }
    }

    /**
     * The fields are set before startPlayer because playback and paint read fileName and display.
     * The canvas is shown first, so it is on screen while the player loads.
     */
    public static PlayerCtrl createPlayer(final Display display, 
    		final Displayable parent, final String fileName)
    {
        PlayerCtrl pc = new PlayerCtrl();
        pc.display = display;
        pc.parent = parent;
        pc.fileName = fileName;
        
        display.setCurrent(pc);
        pc.startPlayer();
        pc.indexList = 0;

        return pc;
    }
	
	/**
	 * Casts parent to List, so the parent must be a List. Reselects the entry whose text equals
	 * Constants.getResourceName(fileName), then returns to the parent with the timer gone.
	 */
	private void destroyPlayer()
    {
        stopPlayer();
        timer.cancel();
        timer = null;
        
   	    List list = (List)parent;
   	    String name = Constants.getResourceName(fileName);
   	    for (int i = 0; i < list.size(); i++)
   	    {
   	    	if (list.getString(i).equals(name))
   	    	{
	   	    	list.setSelectedIndex(i, true);
	   	    	break;
   	    	}
   	    }
   	    list = null;
   	    
        // Resets to the long backlight flash, matching the initial flashed value.
        flashed = true;
        display.flashBacklight(3000000);        
        display.setCurrent(parent);
    }
	
    private void startPlayer()
    {
        // Clears both references first, so paint and the keys see no player while a new one is
        // built.
        player = null;
        volcontrol = null;
    	
        System.gc(); // Garbage Collection
    	
    	// Order matters: realize and prefetch come before the VolumeControl is read and the saved
    	// level applied, and start comes last.
    	if (MinoVex.useFileProtocol)
    	{
	        try
	        {
		       player = Manager.createPlayer("file:/" + fileName);
		       player.addPlayerListener(this);
		       
		       player.realize();
               player.prefetch();               
               
               volcontrol = (VolumeControl)player.getControl("VolumeControl");
               
               // громкость как у предыдущего трека
               if ( curVol != -1) volcontrol.setLevel(curVol);
               player.start();
	           return;
	        }
	        catch (Exception mediaexception)
	        {
	           // если файл не открывается по протоколу "file",
	           // то пытаемся проиграть по протоколу file-connection
	           stopPlayer();
	           // Any exception on the URL path releases what was created and retries through a
	           // FileConnection stream.
	           startPlayerFileConnection();
	        }
    	}
    	else
    	{
    	   startPlayerFileConnection();
    	}
    }
    
    private void startPlayerFileConnection()
    {
    	try
    	{
    	   fc = (FileConnection)Connector.open("file://" + fileName);
    	   ins = fc.openDataInputStream(); 
 	       player = Manager.createPlayer(ins, getContentType(fileName));
 	       player.addPlayerListener(this);
           player.realize();
           player.prefetch();               
           volcontrol = (VolumeControl)player.getControl("VolumeControl");
           if (curVol != -1) volcontrol.setLevel(curVol);
           player.start();
           // The stream stays open while the player may read it: stopPlayer closes it.
    	}
    	catch (Exception e)
    	{
	       // A failure is printed, and the player and the stream are closed.
	       System.out.println(e.getMessage());
	       stopPlayer();
    	}
    }    
	
    /**
     * Saves the level to curVol before dropping volcontrol; a null or failing control is ignored
     * there. Then the player is stopped and closed, and the stream is closed before its
     * connection. When nothing is open, the null checks skip every step.
     */
    private void stopPlayer()
    {
        if (player != null)
        {
            try
            {
            	try
            	{ 
                   curVol = volcontrol.getLevel(); 
            	} 
            	catch (Exception e) {}
                   
                   volcontrol = null;
                   player.stop();                   
                   player.close();
                   player = null;
            }
            catch (MediaException mediaexception) {}
        }
        try
        {
           if (ins != null) ins.close();
           ins = null;
           
           if (fc != null) fc.close();
           fc = null;
        }
        catch (Exception e) {}
    }    
	
    /**
     * Trims and upper-cases the name, then matches the extension: " Song.Mp3 " gives
     * "audio/x-mp3", and .MID and .MIDI both give "audio/x-midi". An unlisted extension gives an
     * empty string.
     */
    private String getContentType(String fn)
    {
        String contentType = "";
        
        String s = fn.trim().toUpperCase();
        
        if (s.endsWith(".WAV"))
        {
            contentType = "audio/x-wav";
        }
        else
        if (s.endsWith(".MP3"))
        {
            contentType = "audio/x-mp3";
        }
        else
        if (s.endsWith(".MID"))
        {
            contentType = "audio/x-midi";
        }
        else
        if (s.endsWith(".MIDI"))
        {
            contentType = "audio/x-midi";
        }
        else
        if (s.endsWith(".AMR"))
        {
            contentType = "audio/x-amr";
        }
        else
        if (s.endsWith(".IMY"))
        {
            contentType = "audio/x-imy";
        }
        
        s = null;
        return contentType;
    }    
}
