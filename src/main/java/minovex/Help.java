/*
 * Shows a fixed, Russian-language help screen. It lists the key bindings of the image viewer and
 * the player, followed by the entries of the File, Go and Navigation menus. The constructor fills
 * the form and puts it on the display itself, so a caller only has to construct it. The single
 * Back command hands the display back to the screen that opened it.
 */
package minovex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class Help extends Form implements CommandListener {
    private Display display;
    private Displayable parent;
    /**
     * CANCEL type with priority 1; this is the only command the form has, and commandAction
     * compares against this exact instance.
     */
    private Command commandBack = new Command("Назад", Command.CANCEL, 1);

    Help (Display display, Displayable parent) {
        super("Справка");
        this.display = display;
        this.parent = parent;

        // Registering the form as its own listener keeps the Back handling inside this class.
        addCommand(commandBack);
        setCommandListener(this);

        // Each append adds a separate string item to the form. The trailing "\n" puts every entry
        // on its own line, and the lone "\n" items leave blank lines between sections.
        append("Режим просмотра картинок:\n");
        append("\n");
        append("джойстик влево/вправо - предыдущая/следующая картинка\n");
        append("джойстик вверх/вниз - увеличить/уменьшить масштаб\n");
        append("4/6/2/8 - двигать вправо/влево/вниз/вверх\n");
        append("*/# - поворот картинки по часовой/против часовой стрелки\n");
        append("5 - восстановление исходных параметров просмотра\n");
        append("меню - свойства картинки\n");
        append("0/левая софт-клавиша - выход из режима просмотра\n");
        append("\n");
        append("Режим Player:\n");
        append("\n");
        append("джойстик вверх/вниз - воспроизведение/пауза\n");
        append("джойстик влево/вправо - предыдущая/следующая мелодия\n");
        append("4/6 - перемотка назад/вперед mp3\n");
        append("*/# - громкость меньше/больше\n");
        append("5 - подсветка вкл/выкл\n");
        append("0/левая софт-клавиша - выход из режима проигрывателя\n");
        append("\n");
        append("Меню:\n");
        append("\n");
        append("Подменю Файл:\n");
        append("\n");
        append("копировать - копировать файл в буфер\n");
        append("вырезать - копировать файл в буфер и удалить при вставке\n");
        append("вставить - вставить файл из буфера\n");
        append("переименовать - переименовать файл\n");
        append("удалить - удалить файл\n");
        append("\n");
        append("Подменю Переход:\n");
        append("\n");
        append("наверх - переход на папку выше\n");
        append("в начало - переход в начало списка файлов\n");
        append("в конец - переход в конец списка файлов\n");
        append("\n");
        append("Подменю Навигация:\n");
        append("\n");
        append("избранное - список любимых каталогов\n");
        append("добавить в избранное - добавляет текущий каталог в список любимых\n");
        append("закладка - запоминает текущий каталог\n");
        append("перейти - переход на один из ранее сохраненных каталогов\n");
        append("задать папку - переход на заданную папку\n");
        append("\n");
        append("информация - выводит сведения о JAVA\n");
        append("предпросмотр - отображать картинки в списке файлов\n");
        append("File/Content-type - переключает использование player\n");
        append("UTF Notepad позволяет создавать и редактировать файлы в формате UTF-8\n");
        append("MP3Player - воспроизводит все mp3-файлы на всех устройствах хранения\n");

        // Making itself current at the end of the constructor means the form is fully built before
        // it first appears.
        display.setCurrent(this);
    }

    /**
     * Identity comparison with the field is enough because no other command is ever added to this
     * form.
     */
    public void commandAction(Command c, Displayable d){
        if(c == commandBack){
            display.setCurrent(parent);
        }
    }
}
