import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/**
 * Test helpers: each test runs on the event thread, starts the main window, and finds and clicks
 * controls as a user would.
 */
class Ui {

    // the lists of a GameEditor, in the order they are laid out
    static final int NEW_VERBS = 0, CHANGED_VERBS = 1, ROOMS = 2, CONNECTIONS = 3, THINGS = 4,
        MONSTERS = 5, COUNTDOWNS = 6;

    static final TestRule ON_EDT = (base, description) -> new Statement() {
        public void evaluate() throws Throwable {
            Throwable[] thrown = new Throwable[1];
            SwingUtilities.invokeAndWait(() -> {
                try { base.evaluate(); } catch (Throwable t) { thrown[0] = t; }
            });
            if (thrown[0] != null) throw thrown[0];
        }
    };

    static Main main;

    /** Shows the main window and chooses File > New. */
    static GameEditor newGame() {
        main = new Main();
        main.setVisible(true);
        menu("New");
        return main.game;
    }

    static void menu(String label) {
        JMenu file = main.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++)
            if (file.getItem(i).getText().equals(label))
                file.getItem(i).doClick();
    }

    static void closeAll() {
        if (main != null) main.dispose();
        main = null;
    }

    /** Components of exactly this class, in the order they were laid out. */
    static <T> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (child.getClass() == type) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(all((Container)child, type));
        }
        return found;
    }

    static <T> T nth(Container c, Class<T> type, int i) {
        return all(c, type).get(i);
    }

    static JList list(Container c, int i) {
        return nth(c, JList.class, i);
    }

    /** Clicks a row of a list, once its window is laid out. */
    static void click(JList list, int row) {
        SwingUtilities.getRoot(list).validate();
        Rectangle r = list.getCellBounds(row, row);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0,
            r.x + 2, r.y + 2, 1, false));
    }

    /** Clicks a row and returns the editor window that is in front afterwards. */
    static ElementEditor open(GameEditor game, JList list, int row) {
        click(list, row);
        return (ElementEditor)game.editors.get(game.editors.size() - 1);
    }

    /** The text a list shows in a row. */
    static String row(JList list, int i) {
        return ((JLabel)list.getCellRenderer().getListCellRendererComponent(list,
            list.getModel().getElementAt(i), i, false, false)).getText();
    }
}
