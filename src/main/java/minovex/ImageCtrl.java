/*
 * A full-screen image viewer that reads one file through FileSystemAccessor. JPG and GIF files are
 * decoded through ScalableJPGImage into one of four preset boxes, while PNG files are decoded at
 * their own size. paint draws the result as a Sprite centred on the screen, shifted by a pan
 * offset and turned by one of eight transforms. keyReleased changes the zoom level, pan, transform
 * or current file and then reloads or repaints. It can also open ImageProp or return to the parent
 * List. Callers construct the viewer, set imageList and indexList, then call show().
 */
package minovex;

import com.motorola.extensions.ScalableJPGImage;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;

public class ImageCtrl extends Canvas {
    private Display display;
    private Displayable parent;
    private String fileName= "";
    private Image image = null;
    /**
     * imageWidths and imageHeights are paired by imageSize, which runs from 0 to 3; for example,
     * level 2 asks the decoder for a 272x204 box.
     */
    private static final int imageWidths[] = {160,176,272,320};
    private static final int imageHeights[] = {120,235,204,240};
    /**
     * Starting and reset zoom level, also restored by key 5.
     */
    private final static int imageSize0 = 2;
    private int imageSize = imageSize0;
    /**
     * paint subtracts these from the screen centre, so a positive offsetX moves the picture left.
     */
    private int offsetX = 0, offsetY = 0;
    private final int offsetStep = 20;
    /**
     * Cleared while the error image is shown, which blocks panning and zooming.
     */
    private boolean canMove = true;
    /**
     * The elements are turned into file names with string concatenation. indexList is the position
     * of the current file in this list, and both are assigned from outside.
     */
    public Vector imageList = null;
    public int indexList = -1;
    private static int transformArr[] = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180,
        Sprite.TRANS_ROT270, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180,
        Sprite.TRANS_MIRROR_ROT270};
    /**
     * Static, so the rotation chosen in one viewer carries over to the next viewer created in the
     * same run.
     */
    private static int transform = 0;
    private Command commandBackFromText = new Command("Ok", Command.OK, 1);
    /**
     * Size of the source picture as reported by the decoder, passed on to ImageProp.
     */
    private int originalWidth, originalHeight;

    ImageCtrl (Display display, Displayable parent, String fileName) {
        this.display = display;
        this.parent = parent;
        this.fileName = fileName;
        setFullScreenMode(true);
    }

    /**
     * The image is decoded before the canvas becomes current, so the first paint already has
     * something to draw.
     */
    public void show() {
        createImage();
        display.setCurrent(this);
    }

    /**
     * Decodes fileName at the current zoom size; a file that can't be read or decoded gets the
     * error image, and a repaint always follows.
     */
    private void createImage()
    {
        try {
            // Dropping the previous bitmap before decoding lets it be collected while the new one
            // is built.
            image = null;
            FileSystemAccessor fileAccessor = null;
            try {
                fileAccessor = new FileSystemAccessor(fileName);
            } catch (Exception e) {
            }
            // If the accessor constructor throws, decoding is skipped entirely.
            if (fileAccessor != null) {
                byte[] imageBA = fileAccessor.read();

                if (imageBA != null) {
                    // Set back to true for each new file, because an earlier error image may have
                    // left it false.
                    canMove = true;
                    String filename = fileName.toUpperCase();
                    // The extension test is case-insensitive because of toUpperCase; GIF files
                    // also go through the Motorola scaler.
                    if (filename.endsWith(".JPG") | filename.endsWith(".GIF")) {
                        // The requested box comes from imageSize, so zooming only changes the
                        // result for files on this branch.
                        ScalableJPGImage image0 = ScalableJPGImage.createImage(imageBA, 0, imageBA.length, imageWidths[imageSize], imageHeights[imageSize]);
                        try {
                            image = image0.getImage();
                            originalWidth = image0.getOrigWidth();
                            originalHeight = image0.getOrigHeight();
                        } catch (Exception e) {
                            createErrImage();
                        }
                        image0 = null;
                    } else if (filename.endsWith(".PNG")) {
                        try {
                            image = Image.createImage(imageBA, 0, imageBA.length);
                            originalWidth = image.getWidth();
                            originalHeight = image.getHeight();
                        }
                        catch (Exception e) {
                            createErrImage();
                        }
                    }
                    // The raw file bytes are released and a collection is requested so that memory
                    // is available for the next decode.
                    imageBA = null;
                    System.gc();
                }
                else {
                    createErrImage();
                }
            }
        }
        catch (Exception e) {
            System.out.println("createImage error: " + e.getMessage());
            createErrImage();
        }
        repaint();
    }

    /**
     * Builds a screen-sized white picture containing the stop icon, the file name and a two-line
     * "error reading file" message. Its original size is set to the screen size.
     */
    private void createErrImage()
    {
        image = null;
        image = Image.createImage(getWidth(), getHeight());
        originalWidth = image.getWidth();
        originalHeight = image.getHeight();
        // Text is centred in the area to the right of a 48-pixel icon column. On a 240-wide
        // screen, width is 192, so a 100-pixel string lands at 48 + 46 = 94.
        int width = getWidth() - 48;
        Graphics g = image.getGraphics();
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        try {
            g.drawImage(Constants.iconStop, 24, image.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
        } catch (Exception e) {
        }
        g.setColor(0, 0, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        // This overwrites the fileName field with its last path segment, so later code sees only
        // the short name.
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        g.drawString(fileName, (image.getWidth() - g.getFont().stringWidth(fileName))/2, 4, 0);
        String text = "Ошибка при";
        // The two message lines sit one font height apart around the middle. With a height of 320
        // and a font height of 20, they start at y = 140 and y = 160.
        g.drawString(text, 48 + (width - g.getFont().stringWidth(text))/2, (image.getHeight() - g.getFont().getHeight()*2)/2, 0);
        text = "чтении файла";
        g.drawString(text, 48 + (width - g.getFont().stringWidth(text))/2, image.getHeight()/2, 0);
        canMove = false;
     }

    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        try {
            // A null image makes the Sprite constructor throw; the catch below then leaves only
            // the white background.
            Sprite sprite = new Sprite(image);
            sprite.setTransform(transformArr[transform]);

// определяем ширину и высоту объекта с учетом текущего преобразования
            int w = sprite.getWidth();
            int h = sprite.getHeight();
            // The four quarter-turn transforms, with or without mirroring, swap w and h. The other
            // four keep the frame size as it is.
            switch (transformArr[transform]) {
                case Sprite.TRANS_NONE:
                    w = sprite.getWidth();
                    h = sprite.getHeight();
                    break;
                case Sprite.TRANS_MIRROR_ROT180:
                    w = sprite.getWidth();
                    h = sprite.getHeight();
                    break;
                case Sprite.TRANS_MIRROR:
                    w = sprite.getWidth();
                    h = sprite.getHeight();
                    break;
                case Sprite.TRANS_ROT180:
                    w = sprite.getWidth();
                    h = sprite.getHeight();
                    break;
                case Sprite.TRANS_MIRROR_ROT270:
                    w = sprite.getHeight();
                    h = sprite.getWidth();
                    break;
                case Sprite.TRANS_ROT90:
                    w = sprite.getHeight();
                    h = sprite.getWidth();
                    break;
                case Sprite.TRANS_ROT270:
                    w = sprite.getHeight();
                    h = sprite.getWidth();
                    break;
                case Sprite.TRANS_MIRROR_ROT90:
                    w = sprite.getHeight();
                    h = sprite.getWidth();
                    break;
            }
            // The reference pixel is placed at the screen centre minus the pan offset. A 272x204
            // frame rotated 90 degrees gets the reference (102, 136).
            sprite.defineReferencePixel(w / 2, h / 2);
            sprite.setRefPixelPosition(getWidth() / 2 - offsetX, getHeight() / 2 - offsetY);
            sprite.paint(g);
            sprite = null;
        }
        catch (Exception e) {
            System.out.println("paint error: " + e.getMessage());
        }
    }

    /**
     * Casting the parent to List is a precondition. The entry whose text matches the current
     * file's resource name is selected, so the file list returns focused on the last image viewed.
     */
    private void quitViewer() {
        List list = (List) parent;
        String name = Constants.getResourceName(fileName);
        for (int i = 0; i < list.size(); i++) {
            if (list.getString(i).equals(name)) {
                list.setSelectedIndex(i, true);
                break;
            }
        }

        display.setCurrent(parent);
    }

    /**
     * Acting on key release rather than press means holding a key fires only once.
     */
    public void keyReleased(int keyCode) {
        if (keyCode == -23) {
            new ImageProp(display, this, fileName, image, originalWidth, originalHeight);
        }
        else if (keyCode == -21) {
            quitViewer();
        }
        else if (keyCode == KEY_NUM0) {
            quitViewer();
        }
        else if (keyCode == KEY_POUND) {
            // The pound and star keys cycle through the eight transforms with wrap-around: forward
            // from 7 goes to 0, and back from 0 goes to 7.
            transform++;
            if (transform >= transformArr.length) {
                transform = 0;
            }
            repaint();
        }
        else if (keyCode == KEY_STAR) {
            transform--;
            if (transform < 0) {
                transform = transformArr.length - 1;
            }
            repaint();
        }
        else if (keyCode == -5) {
            // Key -5 steps forward and key -2 steps backward through imageList with wrap-around.
            // Each step resets the pan and decodes the new file, and an empty list is ignored.
            if (imageList.size() != 0) {
                indexList++;
                if (indexList > imageList.size() - 1) {
                    indexList = 0;
                }
                fileName = "" + imageList.elementAt(indexList);
                offsetX = 0;
                offsetY = 0;
                createImage();
            }
        }
        else if (keyCode == -2) {
            if (imageList.size() != 0) {
                indexList--;
                if (indexList < 0) {
                    indexList = imageList.size() - 1;
                }
                fileName = "" + imageList.elementAt(indexList);
                offsetX = 0;
                offsetY = 0;
                createImage();
            }
        }
        else if (keyCode == KEY_NUM5) {
            // Restores the starting zoom level, clears the pan and the static rotation, and then
            // reloads the file.
            imageSize = imageSize0;
            offsetX = 0;
            offsetY = 0;
            transform = 0;
            createImage();
        }
        else if (keyCode == KEY_NUM4) {
            if (canMove) {
                offsetX -= offsetStep;
                // The pan limit is half the absolute size difference. An image 320 wide on a
                // 240-wide screen gives |81|/2 = 40, which is two 20-pixel steps. Because of
                // Math.abs, a narrower image can also shift by half the gap.
                if (offsetX < -Math.abs(image.getWidth() - getWidth() + 1)/2) {
                    offsetX = -Math.abs(image.getWidth() - getWidth() + 1)/2;
                }
                repaint();
            }
        }
        else if (keyCode == KEY_NUM6) {
            if (canMove) {
                offsetX += offsetStep;
                if (offsetX > Math.abs(image.getWidth() - getWidth() + 1)/2) {
                    offsetX = Math.abs(image.getWidth() - getWidth() + 1)/2;
                }
                repaint();
            }
        }
        else if (keyCode == KEY_NUM2) {
            if (canMove) {
                offsetY -= offsetStep;
                if (offsetY < -Math.abs(image.getHeight() - getHeight() + 1)/2) {
                    offsetY = -Math.abs(image.getHeight() - getHeight() + 1)/2;
                }
                repaint();
            }
        }
        else if (keyCode == KEY_NUM8) {
            if (canMove) {
                offsetY += offsetStep;
                if (offsetY > Math.abs(image.getHeight() - getHeight() + 1)/2) {
                    offsetY = Math.abs(image.getHeight() - getHeight() + 1)/2;
                }
                repaint();
            }
        }
        else if (keyCode == -1) {
            if (canMove) {
                // Key -1 zooms in, stopping at level 3, and key -6 zooms out, stopping at level 0.
                // Both reset the pan before decoding again.
                if (imageSize < imageWidths.length - 1) {
                    offsetX = 0;
                    offsetY = 0;
                    imageSize++;
                    createImage();
                }
            }
        }
        else if (keyCode == -6) {
            if (canMove) {
                if (imageSize != 0) {
                    offsetX = 0;
                    offsetY = 0;
                    imageSize--;
                    createImage();
                }
            }
        }
    }
}
