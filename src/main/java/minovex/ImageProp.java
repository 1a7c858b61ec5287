/*
 * Shows a form titled with the image's resource name. It lists the picture's original width and
 * height next to the size of the decoded bitmap currently on screen. It shows itself as soon as it
 * is built, and its OK command returns the display to the viewer canvas.
 */
package minovex;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public class ImageProp extends Form implements CommandListener {
    private Display display;
    private Canvas canvas;
    private Image image;
    private String imageName;

    ImageProp(Display display, Canvas canvas, String imageName, Image image, int originalWidth, int originalHeight) {
        super(Constants.getResourceName(imageName));
        this.canvas = canvas;
        this.display = display;
        this.imageName = imageName;
        this.image = image;

        append("Ширина: " + originalWidth + "\n");
        append("Высота: " + originalHeight + "\n");
        // The image argument must be non-null here; ImageCtrl passes the bitmap it is currently
        // showing.
        append("Текущая ширина: " + image.getWidth() + "\n");
        append("Текущая высота: " + image.getHeight() + "\n");
        addCommand(new Command("Закрыть", Command.OK, 1));
        setCommandListener(this);

        display.setCurrent(this);
   }

    public void commandAction(Command c, Displayable d){
        // The command is matched by its type, because the instance is not kept in a field.
        if(c.getCommandType() == Command.OK) {
            display.setCurrent(canvas);
        }
    }
}
