/*
 * Hosts one game editor at a time in a desktop pane and drives it from a File menu. New and Open
 * build a GameEditor, and showGame closes whatever was open before adding it. Save writes to the
 * remembered file or asks for one. closeGame and showGame set game and gameFile together, so a new
 * game has no file and its first Save asks where to write. An IOException from loading or saving
 * ends the command and is shown in an error dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main window: a desktop pane holding the open game's editor, and a File menu. One game is open at
 * a time.
 */
public class Main extends JFrame implements ActionListener {

    JDesktopPane desktop;
    GameEditor game;
    private File gameFile;

    public Main() {
        super("Game Editor");
        desktop = new JDesktopPane();
        setContentPane(desktop);

        JMenu menu = new JMenu("File");
        String[] items = { "New", "Open...", "Save", "Save As...", "Close", "Exit" };
        for (int i = 0; i < items.length; i++) {
            JMenuItem item = new JMenuItem(items[i]);
            item.addActionListener(this);
            menu.add(item);
        }
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(800, 600);
    }

    /**
     * Closes the open game and its windows, if any.
     */
    private void closeGame() {
        if (game != null) {
            // The game's editor windows are closed before the game frame itself is disposed.
            game.closeWindows();
            game.dispose();
        }
        game = null;
        gameFile = null;
    }

    private void showGame(GameEditor ed, File f) {
        // Closing first is what keeps at most one game on the desktop.
        closeGame();
        game = ed;
        gameFile = f;
        desktop.add(game);
        game.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        try {
            if (cmd.equals("New"))
                showGame(new GameEditor(desktop), null);
            if (cmd.equals("Open...")) {
                JFileChooser fc = new JFileChooser();
                if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                    // A game that fails to load is dropped, and the open one stays.
                    GameEditor ed = new GameEditor(desktop);
                    ed.loadGame(fc.getSelectedFile());
                    showGame(ed, fc.getSelectedFile());
                }
            }
            // Save with a known file writes straight to it; Save without one, and Save As, fall
            // through to the chooser below.
            if (game != null && cmd.equals("Save") && gameFile != null)
                game.saveGame(gameFile);
            else if (game != null && (cmd.equals("Save") || cmd.equals("Save As..."))) {
                JFileChooser fc = new JFileChooser();
                if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                    game.saveGame(fc.getSelectedFile());
                    // The file is remembered only after saveGame returns, so a failed Save As
                    // keeps the old target.
                    gameFile = fc.getSelectedFile();
                }
            }
            if (cmd.equals("Close"))
                closeGame();
            if (cmd.equals("Exit"))
                System.exit(0);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void main(String[] args) {
        // The window is built on the event thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Main().setVisible(true);
            }
        });
    }
}
